/*
 * Declares the view and presenter of the e-mail activation page. The view builds on
 * ActivationContract.View: it returns the typed address, shows the hint, description, field error
 * and policies, and switches between the success and form states with a Bundle. The presenter
 * takes lifecycle and input events.
 */
package o;

import android.os.Bundle;

import com.prirero.android.legalrequirements.data.LegalRequirement;

import java.util.ArrayList;

/** The e-mail activation page: an e-mail address (or an event code) and the brand's policies. */
public interface EmailContract {

    interface View extends ActivationContract.View {
        void addPrireRoPolicies(ArrayList<LegalRequirement> legalRequirements);

        String getEmailInputValue();

        void showErrorOnTextInputField(String errorMessage);

        void showActivationSuccess(Bundle bundle);

        void showActivationForm(Bundle bundle);

        void displayEmailInputHint(String emailInputHint);

        void displayEmailInputDescription(String emailInputDescription);
    }

    interface Presenter {
        void start();

        void refresh();

        void onContinueClicked();

        void onEmailInputChanged(String emailInputValue);
    }
}
