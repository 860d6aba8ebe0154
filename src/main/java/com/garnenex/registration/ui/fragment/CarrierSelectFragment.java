/*
 * Registration step that lists carriers in a spinner, preselects the one best matching the phone's
 * operator name, and hands the chosen item to the host activity. The carrier list arrives in the
 * arguments Bundle from newInstance and is read in onCreate, and the telephony service is fetched
 * in onAttach. Building the view records a config flag that carrier selection was shown. The
 * stored hold state is reapplied there, because onHold can run before the spinner exists.
 */
package com.garnenex.registration.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.helper.OperatorNameHelper;
import com.garnenex.common.util.StringUtils;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.registration.data.model.CarrierSelectionItem;
import com.garvimex.uscellular.android.R;

import java.util.ArrayList;
import java.util.Collections;

public class CarrierSelectFragment extends TrustERegistrationFragment {

    public static final String EXTRA_TENANTS_LIST = "tenants_list";
    public static final String FALLBACK_TENANT_NAME = "Other";
    /**
     * Config key written with the value true each time the view is built.
     */
    public static final String CARRIER_SELECTION_LOADED_AND_NO_CARRIER_CONFIRMED = "carrier_selection_loaded_but_no_carrier_confirmed";

    private ArrayList<CarrierSelectionItem> tenants;
    private TelephonyManager telephonyManager;
    private Spinner carrierSelect;
    /**
     * Remembered so that a hold requested before the view exists is applied in onCreateView.
     */
    private boolean onHold = false;

    public static CarrierSelectFragment newInstance(ArrayList<CarrierSelectionItem> tenants) {
        CarrierSelectFragment fragment = new CarrierSelectFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_TENANTS_LIST, tenants);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        verifyRegistrationProvider(activity);
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleFragmentArguments();
    }

    private void handleFragmentArguments() {
        Bundle b = getArguments();
        // Must have been stored by newInstance; the adapter and setSelectionOfTenants use it
        // without a null check.
        tenants = b.getParcelableArrayList(EXTRA_TENANTS_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        AnalyticsHelper.getAnalyticsSettings(getActivity()).trackScreen("carrier_select");
        CoreDatabase.getInstance(getActivity()).getConfigDao().putString(CARRIER_SELECTION_LOADED_AND_NO_CARRIER_CONFIRMED, Boolean.toString(true));
        view.findViewById(R.id.next).setOnClickListener(nextButtonListener());

        carrierSelect = (Spinner) view.findViewById(R.id.registration_carrier_select_spinner);
        ArrayAdapter<CarrierSelectionItem> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, tenants);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carrierSelect.setAdapter(adapter);
        // Called after the adapter is set; it sorts this same list object in place before
        // searching it, so the index it finds is in sorted order.
        setSelectionOfTenants();

        // Reapplies the stored hold state now that carrierSelect exists.
        onHold(onHold);
        return view;

    }

    private void setSelectionOfTenants() {
        // Requires CarrierSelectionItem to be Comparable; sorting reorders the list the adapter
        // was built over.
        Collections.sort(tenants);
        String operatorName = getOperatorName();
        String matchedName = FALLBACK_TENANT_NAME;
        // operatorName is reassigned to the best match inside the condition; if the operator name
        // or the match is empty, the fallback name Other is kept.
        if (StringUtils.notEmpty(operatorName) && StringUtils.notEmpty(operatorName = StringUtils.bestMatch(operatorName, tenants))) {
            matchedName = operatorName;
        }
        // Selects the first item whose displayName equals the chosen name; with no equal item the
        // spinner keeps its current selection.
        for (int i = 0; i < tenants.size(); i++) {
            if (tenants.get(i).displayName.equals(matchedName)) {
                carrierSelect.setSelection(i);
                break;
            }
        }
    }

    private View.OnClickListener nextButtonListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables further taps, and nothing in this class restores clickability.
                v.setClickable(false);
                CarrierSelectionItem item = (CarrierSelectionItem) carrierSelect.getSelectedItem();
                onCarrierSelected(item);
            }
        };
    }

    private String getOperatorName() {
        // Tries the SIM operator name first and falls back to OperatorNameHelper when it is empty;
        // the result is sanitized before matching.
        String networkOperatorName = telephonyManager.getSimOperatorName();
        if (StringUtils.isEmpty(networkOperatorName)) {
            networkOperatorName = OperatorNameHelper.currentOperatorName(getActivity());

        }
        return StringUtils.sanitize(networkOperatorName);
    }

    @Override
    public void onHold(boolean hold) {
        super.onHold(hold);
        onHold = hold;
        boolean enabled = !hold;
        // Null before onCreateView runs; onCreateView reapplies the stored flag.
        if (carrierSelect != null){
            carrierSelect.setEnabled(enabled);
        }
    }

    @Override
    protected int getContentLayoutResourceId() {
        return R.layout.registration_carrier_select_fragment_dark;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }
}
