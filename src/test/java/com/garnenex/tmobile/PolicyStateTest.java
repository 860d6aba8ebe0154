package com.garnenex.tmobile;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.protection.model.Carrier;
import com.garnenex.protection.model.Deductibles;
import com.garnenex.protection.model.PolicyInfo;
import com.garnenex.protection.model.Threshold;
import com.garnenex.tmobile.policy.data.PolicyStore;
import com.garnenex.tmobile.policy.ui.model.PolicyViewState;
import com.garnenex.tmobile.policy.ui.view.ProtectedCoveredPolicyLayout;
import com.garnenex.tmobile.startclaim.resolver.DefaultClaimStateResolver;
import com.garnenex.tmobile.startclaim.ui.model.ClaimState;
import com.garvimex.uscellular.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The policy tab's status and the start-claim tab's state: a carrier means enabled; without one,
 * verifying while a verification is due (the deductible feature on, within its window), else failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyStateTest {

    @Test
    public void policyAndClaimStatesFollowCarrierAndVerification() {
        Context app = RuntimeEnvironment.getApplication();
        PolicyStore policy = PolicyStore.create(app);
        DefaultClaimStateResolver claim = new DefaultClaimStateResolver(PolicyInfoController.create(app),
                ModelCache.getInstance(app));
        PolicyInfo covered = new PolicyInfo();
        covered.carrier = Carrier.TMOBILE;
        PolicyInfo none = new PolicyInfo();

        assertEquals(PolicyViewState.Status.ENABLED, policy.getStatus(covered));
        assertEquals(ClaimState.VerificationState.ENABLED, claim.resolveState(covered));
        assertEquals(PolicyViewState.Status.FAILED, policy.getStatus(none));
        assertEquals(ClaimState.VerificationState.FAILED, claim.resolveState(none));

        CoreDatabase.getInstance(app).getClientFeatureDao().persistFeatures(Collections.singletonList(
                new ClientFeature("insurance.deductible.calculator", true, true)));
        assertEquals(PolicyViewState.Status.VERIFYING, policy.getStatus(none));
        assertEquals(ClaimState.VerificationState.VERIFYING, claim.resolveState(none));
        assertEquals(PolicyViewState.Status.ENABLED, policy.getStatus(covered));
    }

    @Test
    public void coveredEventsShowTheFetchedMechanicalDeductible() {
        ProtectedCoveredPolicyLayout layout = new ProtectedCoveredPolicyLayout(RuntimeEnvironment.getApplication());
        Deductibles fetched = new Deductibles();
        fetched.mechanical = new Threshold();
        fetched.mechanical.amount = 149;
        layout.addCoveredItems(new String[] {"mechanical"}, fetched);
        assertEquals("$149 per claim through your carrier",
                ((TextView) layout.getChildAt(0).findViewById(R.id.deductible_value)).getText().toString());
    }
}
