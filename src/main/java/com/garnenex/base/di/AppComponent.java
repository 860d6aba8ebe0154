/*
 * Root Dagger graph for the app, built from AppModule and kept as a singleton. It injects the
 * application object and hands out child graphs for feature screens and flows. Each factory method
 * takes that feature's module instance and returns a subcomponent that can also use the singleton
 * bindings, such as the application context and the permission checker.
 */
package com.garnenex.base.di;

import com.garnenex.GarneNexApplication;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticModule;
import com.garnenex.diagnostic.di.RemoteDeviceDiagnosticSubcomponent;
import com.garnenex.forcedupdate.di.ForcedUpdateComponent;
import com.garnenex.forcedupdate.di.ForcedUpdateModule;
import com.garnenex.gdpr.di.GdprModule;
import com.garnenex.gdpr.di.TermsAndPrivacyNoticeSubcomponent;
import com.garnenex.home.di.HomeModule;
import com.garnenex.home.di.HomeSubcomponent;
import com.garnenex.nativeclaims.AddressEntryModule;
import com.garnenex.nativeclaims.AddressEntrySubcomponent;
import com.garnenex.nativeclaims.ChatModule;
import com.garnenex.nativeclaims.ChatSubcomponent;
import com.garnenex.nativeclaims.ChoicesWidgetModule;
import com.garnenex.nativeclaims.ChoicesWidgetSubcomponent;
import com.garnenex.nativeclaims.CreditCardEntryModule;
import com.garnenex.nativeclaims.CreditCardEntrySubcomponent;
import com.garnenex.nativeclaims.DateEntryModule;
import com.garnenex.nativeclaims.DateEntrySubcomponent;
import com.garnenex.permissions.request.location.di.CoarseLocationPermissionRequestComponent;
import com.garnenex.permissions.request.location.di.CoarseLocationPermissionRequestModule;
import com.garnenex.permissions.request.sample.di.SamplePermissionRequestComponent;
import com.garnenex.permissions.request.sample.di.SamplePermissionRequestModule;
import com.garnenex.registration.auto.injection.AutoRegistrationModule;
import com.garnenex.registration.auto.injection.AutoRegistrationSubcomponent;
import com.garnenex.registration.token.di.RegistrationTokenValidationModule;
import com.garnenex.registration.token.di.RegistrationTokenValidationSubcomponent;
import com.garnenex.registration.token.editemail.di.EditEmailModule;
import com.garnenex.registration.token.editemail.di.EditEmailSubcomponent;
import com.garnenex.tmobile.home.di.TMobileHomeModule;
import com.garnenex.tmobile.home.di.TMobileHomeSubcomponent;
import com.garnenex.troubleshooting.search.di.SearchComponent;
import com.garnenex.troubleshooting.search.di.SearchModule;
import com.garnenex.verify.request.inject.VerificationRequestComponent;
import com.garnenex.verify.request.inject.VerificationRequestModule;
import com.garnenex.verify.validate.di.VerificationValidationComponent;
import com.garnenex.verify.validate.di.VerificationValidationModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped bindings from AppModule live once per built component, so the application
 * should build and keep one instance.
 */
@Singleton @Component(modules = {AppModule.class}) public interface AppComponent {

	// Fills the @Inject fields of the application object passed in.
	void inject(GarneNexApplication Application);

	// Each call builds a fresh child graph, so state scoped to one child is not shared with the
	// graph from another call.
	AddressEntrySubcomponent addressEntryComponent(AddressEntryModule addressEntryModule);

	DateEntrySubcomponent dateEntryComponent(DateEntryModule dateEntryModule);

	ChatSubcomponent chatComponent(ChatModule chatModule);

	CreditCardEntrySubcomponent creditCardEntryComponent(CreditCardEntryModule creditCardEntryModule);

	ChoicesWidgetSubcomponent choicesWidgetComponent(ChoicesWidgetModule choicesWidgetModule);

	RemoteDeviceDiagnosticSubcomponent remoteDeviceDiagnosticComponent(RemoteDeviceDiagnosticModule remoteDeviceDiagnosticModule);

	// Some return types end in Component, but every method here that takes a module returns a
	// Dagger subcomponent, because a component can only create children this way.
	ForcedUpdateComponent forcedUpdateComponent(ForcedUpdateModule forcedUpdateModule);

	TermsAndPrivacyNoticeSubcomponent termsAndPrivacyComponent(GdprModule gdprModule);

	HomeSubcomponent homeComponent(HomeModule homeModule);

	// Permission-request graphs can use the singleton PermissionChecker bound in AppModule.
	CoarseLocationPermissionRequestComponent coarseLocationPermissionComponent(CoarseLocationPermissionRequestModule coarseLocationPermissionRequestModule);

	SamplePermissionRequestComponent samplePermissionComponent(SamplePermissionRequestModule samplePermissionRequestModule);

	AutoRegistrationSubcomponent autoRegistrationComponent(AutoRegistrationModule autoRegistrationModule);

	RegistrationTokenValidationSubcomponent registrationTokenComponent(RegistrationTokenValidationModule registrationTokenValidationModule);

	EditEmailSubcomponent editEmailComponent(EditEmailModule editEmailModule);

	TMobileHomeSubcomponent tmobileHomeComponent(TMobileHomeModule tMobileHomeModule);

	SearchComponent troubleshootingSearchComponent(SearchModule searchModule);

	VerificationRequestComponent verificationRequestComponent(VerificationRequestModule verificationRequestModule);

	// Adding a new feature graph means adding a method here that takes its module and returns its
	// child type.
	VerificationValidationComponent verificationValidationComponent(VerificationValidationModule verificationValidationModule);
}
