/*
 * Supplies the validation screen's view, presenter and SMS source to the subcomponent.
 * providePresenter assembles the presenter from several parts: feature flags read from the core
 * database, a new code validator, a navigator bound to the activity, and two values from the
 * launching intent. It adds a phone number updater only on request. The SMS source is provided
 * statically from the application context alone.
 */
package com.garnenex.verify.validate.di

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.garnenex.base.api.PhoneNumberApi
import com.garnenex.base.data.CoreDatabase
import com.garnenex.base.data.model.CoreMetadata
import com.garnenex.base.di.ActivityModule
import com.garnenex.base.di.ApplicationContext
import com.garnenex.common.helper.LogHelper
import com.garnenex.lean.AnalyticsTracker
import com.garnenex.lean.intercom.IntercomGateway
import com.garnenex.protection.controller.DeductibleController
import com.garnenex.protection.controller.PolicyDocumentController
import com.garnenex.tmobile.policy.data.PolicyStore
import com.garnenex.verify.flags.RemoteVerificationFeatures
import com.garnenex.verify.update.PhoneNumberUpdater
import com.garnenex.verify.validate.api.ConfirmationService
import com.garnenex.verify.validate.core.CodeValidator
import com.garnenex.verify.validate.core.NavigatorImpl
import com.garnenex.verify.validate.sms.ObservableSmsMessageImpl
import com.garnenex.verify.validate.ui.bindings.ValidationBindings
import com.garnenex.verify.validate.ui.bindings.ValidationPresenter
import com.garnenex.verify.validate.ui.view.ValidationView
import com.garnenex.verify.validate.ui.view.VerificationValidationViewImpl
import com.garnenex.verify.request.api.VerificationRequester
import com.garnenex.verify.validate.sms.ObservableSmsMessage

import dagger.Module
import dagger.Provides

@Module
class VerificationValidationModule(activity: Activity, private val intent: Intent) : ActivityModule(activity) {

    /**
     * The view is built on the activity held by ActivityModule, so it belongs to this screen.
     */
    @Provides
    fun provideView(): ValidationView = VerificationValidationViewImpl(activity)

    @Provides
    fun providePresenter(
            @ApplicationContext appContext: Context,
            validateApi: ConfirmationService,
            requestApi: VerificationRequester,
            eventsTracker: AnalyticsTracker
    ): ValidationBindings {
        val coreDatabase = CoreDatabase.getInstance(appContext)
        val clientFeatureStore = coreDatabase.clientFeatureDao
        // Feature flags are read through the core database's client feature DAO.
        val preferences = RemoteVerificationFeatures(clientFeatureStore)
        val codeValidator = CodeValidator()
        val navigator = NavigatorImpl(activity)
        // A missing "line_number" or "id" extra gives null, which the bindings do not take: it
        // fails where they are built.
        val lineNumber = intent.getStringExtra("line_number")
        val id = intent.getStringExtra("id")

        // An absent extra reads as false, so the updater is built only when the launcher sets this
        // flag to true.
        val extraUpdateLineNumber= intent.getBooleanExtra("extra_update_verified_number", false)
//        Validation with update the phone number
        val phoneNumberUpdater = if (extraUpdateLineNumber) PhoneNumberUpdater(
                CoreMetadata.getInstance(appContext),
                PolicyStore.create(appContext),
                DeductibleController.create(appContext),
                PolicyDocumentController.create(appContext),
                eventsTracker,
                IntercomGateway.getInstance(),
                PhoneNumberApi(appContext),
                LogHelper(PhoneNumberUpdater::class.java)
        ) else null


        return ValidationPresenter(
                preferences,
                codeValidator,
                validateApi,
                requestApi,
                navigator,
                eventsTracker,
                lineNumber!!,
                id!!,
                phoneNumberUpdater
        )
    }

    companion object {
        @JvmStatic
        @Provides
        fun provideObservableSmsMessage(@ApplicationContext appContext: Context): ObservableSmsMessage =
                ObservableSmsMessageImpl(appContext)
    }
}
