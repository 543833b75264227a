/*
 * Sends an email-based activation request and turns the server's reply into either a parsed
 * response or a coded exception. doInBackground hands its parameters to activate, which builds a
 * JSON body from the email, system language, branding, scheme and page, and posts it.
 * handleResponse maps any failure to a BackEndException, giving a service error code priority over
 * the HTTP status. parseResponse runs only on success and decodes the body.
 */
package o;

import com.prirero.android.activation.data.DsEmailActivationResponse;
import com.prirero.android.dto.ServiceErrorInfo;
import com.prirero.android.tasks.BackEndTask;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class EmailActivationTask extends BackEndTask {

    /**
     * Static, so every task instance sends the same branding and scheme values.
     */
    private static ActivationBranding activationBranding = ActivationBranding.DEFAULT;

    @Override
    public Object doInBackground(Object... params) throws Exception {
        return activate(params);
    }

    private DsEmailActivationResponse activate(Object... params) throws Exception {
        // A null first parameter is sent as an empty email. The page read below needs at least two
        // parameters, or the array access throws.
        String emailOrUsername = params[0] == null ? "" : params[0].toString();

        Map<Object, Object> requestData = new HashMap<>();
        requestData.put("email", emailOrUsername);
        requestData.put("language", LocaleUtils.getSystemIso639Language());
        requestData.put("branding", activationBranding.getBranding());
        requestData.put("scheme", activationBranding.getScheme());
        requestData.put("page", params[1]);

        Response response;

        try {
            String url = ApiEndpoints.getUrl();
            ActivationHttpClient httpClient = new ActivationHttpClient(url);

            byte[] jsonBytes = ObjectMapperFactory.getMapper().writeValueAsBytes(requestData);

            response = httpClient.post(jsonBytes);
        } catch (IOException e) {
            throw new BackEndTask.BackEndException("instantiation.activation_connectivity_problem", e);
        }

        return handleResponse(response);
    }

    private static DsEmailActivationResponse handleResponse(Response response) throws BackEndTask.BackEndException {
        // A missing response and a non-2xx status are handled the same way, and every path inside
        // this branch throws.
        if (response == null || !response.isSuccessful()) {
            Logger.log("Error from DS. Status code: " + (response == null ? "none" : response.code() + ", status : " + response.message()));

            String errorBodyString = null;
            try {
                // If reading the error body fails, errorBodyString stays null and is parsed as if
                // no body was sent.
                errorBodyString = response == null ? null : response.body().string();
            } catch (IOException e) {
                Logger.log("Unable to get response string", e);
            }

            ServiceErrorInfo serverError = ServiceErrorInfo.fromErrorResponse(errorBodyString);

            Number errorCode = serverError.getErrorCode();
            // A service error code, when present, decides the exception before the HTTP status is
            // consulted. Codes 1702 and 1707 pass through unchanged, 2002 becomes 1134 (the same
            // as HTTP 404), and any other code is passed through with the assistance message.
            if (errorCode != null) {
                Logger.log("Error from DS. 'error_code' = " + errorCode + ", text = " + serverError.getErrorText());

                switch (errorCode.intValue()) {
                    case 1702:
                        throw new BackEndException(1702,
                                "account.email.token_failed");
                    case 1707:
                        throw new BackEndException(1707,
                                "account.email.unknown_email");
                    case 2002:
                        throw new BackEndException(1134,
                                "instantiation.email_not_found");
                    default:
                        throw new BackEndException(errorCode.intValue(),
                                "instantiation.activation_assistance");
                }
            }

            // A null response gives status 0, which reaches the default case and throws 1132.
            int statusCode = response == null ? 0 : response.code();
            switch (statusCode) {
                // HTTP 400 and 404 share one message but carry different codes: 1135 and 1134.
                case 400:
                    throw new BackEndException(1135,
                            "instantiation.email_not_found");
                case 404:
                    throw new BackEndException(1134,
                            "instantiation.email_not_found");

                // Server and gateway HTTP errors are reported as back-end errors.
                case 500:
                    throw new BackEndException(1131,
                            "instantiation.activation_assistance");
                case 504:
                    throw new BackEndException(1130,
                            "instantiation.activation_assistance");
                case 502:
                    throw new BackEndException(1133,
                            "instantiation.activation_assistance");

                default:
                    throw new BackEndException(1132,
                            "instantiation.activation_assistance");
            }
        }

        // Reached only for a successful response, because every error path above throws.
        return parseResponse(response);
    }

    private static DsEmailActivationResponse parseResponse(Response response) {
        try {
            return ObjectMapperFactory.getMapper().readValue(response.body().bytes(),
                    DsEmailActivationResponse.class);
        } catch (IOException e){
            Logger.logException(e);
            // A body that fails to parse yields an empty response with a false flag instead of an
            // exception, so callers always receive a non-null object.
            return new DsEmailActivationResponse("", "", false, new HashMap<>());
        }
    }
}
