/*
 * Shows a non-cancelable dialog listing the legal requirements passed in its arguments under
 * LEGAL_REQUIREMENTS_ARG, with checkboxes built by PrireRoPolicyCreator and a bottom bar holding
 * cancel and OK. Each checkbox click reaches onPolicyCheckBoxClicked, which enables OK only while
 * every requirement is accepted. OK with everything accepted stores the accepted ids through the
 * legal requirements manager, notifies the PolicyDialogListener and dismisses. Otherwise it shows
 * a translated error toast.
 */
package com.prirero.android.legalrequirements.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;
import com.prirero.android.PrireRoActivity;
import com.prirero.android.legalrequirements.PrireRoPolicyCreator;
import com.prirero.android.legalrequirements.data.LegalRequirement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import common.Condition;
import common.FilterStage;
import common.MapStage;
import common.Mapper;
import common.Pipeline;
import o.ServiceLocator;
import translation.Translator;

public class EventPolicyDialog extends DialogFragment implements PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * The listener is set on the instance, not in the arguments, so a fragment the system
     * recreates has no listener until setPolicyDialogListener is called again.
     */
    public static EventPolicyDialog newInstance(final PolicyDialogListener policyDialogListener) {

        final EventPolicyDialog eventPolicyDialog = new EventPolicyDialog();
        eventPolicyDialog.setPolicyDialogListener(policyDialogListener);

        return eventPolicyDialog;
    }

    private PolicyDialogListener policyDialogListener;

    public void setPolicyDialogListener(final PolicyDialogListener policyDialogListener) {
        this.policyDialogListener = policyDialogListener;
    }

    private ArrayList<LegalRequirement> legalRequirements = new ArrayList<>();
    private Button cancelButton;
    private Button okButton;
    private LinearLayout prireRoPolicyLayout;

    private final Translator trHelper = ServiceLocator.translator();

    public static final String LEGAL_REQUIREMENTS_ARG = "legal_requirements";

    public EventPolicyDialog() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
        if (getArguments() != null) {
            // The cast is unchecked. A missing key gives null, and hasPrireRoPolicies then reports
            // no policies.
            legalRequirements = (ArrayList<LegalRequirement>) getArguments().getSerializable(LEGAL_REQUIREMENTS_ARG);
        }
        // With cancelable off, touching outside does nothing. The back key still closes the dialog
        // because onCreateDialog overrides onBackPressed to call dismiss directly.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                EventPolicyDialog.this.dismiss();
            }
        };
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View dialogView = inflater.inflate(R.layout.fragment_policy_legal_requirement, container, false);
        // prireRoPolicyLayout is built only when requirements exist, and the next lines use it, so
        // the arguments must carry a non-empty list.
        createPrireRoPolicyViewIfNecessary();

        final ScrollView policyContainer = dialogView.findViewById(R.id.policy_container);
        // The bottom bar goes inside the policy layout, which sits in the ScrollView, so the
        // buttons scroll with the requirements instead of staying fixed.
        prireRoPolicyLayout.addView(initBottomBar());
        policyContainer.addView(prireRoPolicyLayout);

        // Must run after initBottomBar, which assigns the two buttons wired here.
        initListeners();
        return dialogView;
    }

    private void initListeners() {

        cancelButton.setOnClickListener(v -> dismiss());

        okButton.setOnClickListener(v -> {
            // Checked again on click because OK's enabled state is only updated by checkbox
            // clicks, so before the first click it keeps the layout's default.
            if (areAllPrireRoPolicesAccepted()) {
                storeEventLegalRequirementsAcceptedIds();
                policyDialogListener.onAllPoliciesAccepted();
                dismiss();
            } else {
                Toast.makeText(getActivity(), trHelper.translate("login.legal_requirements.error"), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void storeEventLegalRequirementsAcceptedIds() {
        // Keeps only the accepted requirements and collects their ids
        final Pipeline<LegalRequirement> requirements = Pipeline.of(legalRequirements);
        final Condition<LegalRequirement> isAccepted = requirement -> requirement.isAccepted;
        final Pipeline<LegalRequirement> acceptedRequirements =
                new Pipeline<>(requirements.params, new FilterStage<>(requirements.iterator, isAccepted));
        final Mapper<LegalRequirement, String> toId = requirement -> requirement.id;
        final List<String> acceptedIds =
                new Pipeline<>(acceptedRequirements.params, new MapStage<>(acceptedRequirements.iterator, toId)).collect();

        // The HashSet drops duplicate ids. For a accepted, b not accepted and c accepted, the
        // stored set is {a, c}.
        ServiceLocator.legalRequirementsManager().storeEventLegalRequirementsAcceptedIds(new HashSet<>(acceptedIds));
    }

    private void createPrireRoPolicyViewIfNecessary() {
        if (hasPrireRoPolicies()) {
            // The host activity must be a PrireRoActivity, or this cast throws ClassCastException.
            prireRoPolicyLayout = (LinearLayout) new PrireRoPolicyCreator((PrireRoActivity) this.getActivity(), this)
                    .createPrireRoPolicyView(legalRequirements);
        }
    }

    private View initBottomBar() {
        final View policyBottomBar = getLayoutInflater().inflate(R.layout.policy_bottom_bar, null);
        cancelButton = (Button) policyBottomBar.findViewById(R.id.cancel_button);
        okButton = (Button) policyBottomBar.findViewById(R.id.ok_button);
        return policyBottomBar;
    }

    private boolean hasPrireRoPolicies() {
        return legalRequirements != null && legalRequirements.size() > 0;
    }

    @Override
    public void onPolicyCheckBoxClicked() {
        enableOkButtonWhenAllRequirementsAreChecked();
    }

    private void enableOkButtonWhenAllRequirementsAreChecked() {
        if (areAllPrireRoPolicesAccepted()) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    /**
     * Once result turns false it stays false, so the answer is true only when every isAccepted is
     * set. An empty list gives true.
     */
    private boolean areAllPrireRoPolicesAccepted() {
        boolean result = true;

        for (final LegalRequirement legalRequirement: legalRequirements) {
            if (!legalRequirement.isAccepted || !result) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onDestroyView() {
        // Drops the listener reference when the view is torn down; a recreated view needs a new
        // listener before OK is pressed.
        setPolicyDialogListener(null);
        super.onDestroyView();
    }

    /**
     * Cancel and back dismiss without calling this, so the host hears only of full acceptance.
     */
    public interface PolicyDialogListener {
        void onAllPoliciesAccepted();
    }

}
