package com.garnenex.base.di;

import com.garnenex.GarneNexApplication;
import com.garnenex.diagnostic.di.DiagnosticModule;
import com.garnenex.diagnostic.di.DiagnosticSubcomponent;
import com.garnenex.forcedupdate.di.ForcedUpdateModule;
import com.garnenex.forcedupdate.di.ForcedUpdateSubcomponent;
import com.garnenex.gdpr.di.GdprModule;
import com.garnenex.gdpr.di.GdprSubcomponent;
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
import com.garnenex.permissions.request.location.di.LocationPermissionModule;
import com.garnenex.permissions.request.location.di.LocationPermissionSubcomponent;
import com.garnenex.permissions.request.sample.di.SamplePermissionModule;
import com.garnenex.permissions.request.sample.di.SamplePermissionSubcomponent;
import com.garnenex.registration.auto.injection.AutoRegistrationModule;
import com.garnenex.registration.auto.injection.AutoRegistrationSubcomponent;
import com.garnenex.registration.token.di.TokenRegistrationModule;
import com.garnenex.registration.token.di.TokenRegistrationSubcomponent;
import com.garnenex.registration.token.editemail.di.EditEmailModule;
import com.garnenex.registration.token.editemail.di.EditEmailSubcomponent;
import com.garnenex.tmobile.home.di.TmobileHomeModule;
import com.garnenex.tmobile.home.di.TmobileHomeSubcomponent;
import com.garnenex.troubleshooting.search.di.TroubleshootingSearchModule;
import com.garnenex.troubleshooting.search.di.TroubleshootingSearchSubcomponent;
import com.garnenex.verify.request.di.VerifyRequestModule;
import com.garnenex.verify.request.di.VerifyRequestSubcomponent;
import com.garnenex.verify.validate.di.VerifyValidateModule;
import com.garnenex.verify.validate.di.VerifyValidateSubcomponent;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Root singleton component built from AppModule. Each factory method below takes the feature's own
 * module and returns a subcomponent that inherits the singleton bindings, such as the application
 * Context and PermissionChecker. To add a screen, declare one more method here with its module as
 * the only parameter; the subcomponent must then not declare the Singleton scope itself. The
 * subcomponent methods have no required order.
 */
@Singleton @Component(modules = {AppModule.class}) public interface AppComponent {

	// Fills the injected fields of the application; it must run before those fields are read.
	void inject(GarneNexApplication Application);

	AddressEntrySubcomponent nativeClaimsComponent(AddressEntryModule addressEntryModule);

	DateEntrySubcomponent dateEntryComponent(DateEntryModule dateEntryModule);

	ChatSubcomponent chatComponent(ChatModule chatModule);

	CreditCardEntrySubcomponent creditCardEntryComponent(CreditCardEntryModule creditCardEntryModule);

	ChoicesWidgetSubcomponent choicesWidgetComponent(ChoicesWidgetModule choicesWidgetModule);

	DiagnosticSubcomponent diagnosticComponent(DiagnosticModule diagnosticModule);

	ForcedUpdateSubcomponent forcedUpdateComponent(ForcedUpdateModule forcedUpdateModule);

	GdprSubcomponent gdprComponent(GdprModule gdprModule);

	HomeSubcomponent homeComponent(HomeModule homeModule);

	LocationPermissionSubcomponent locationPermissionComponent(LocationPermissionModule locationPermissionModule);

	SamplePermissionSubcomponent samplePermissionComponent(SamplePermissionModule samplePermissionModule);

	AutoRegistrationSubcomponent autoRegistrationComponent(AutoRegistrationModule autoRegistrationModule);

	TokenRegistrationSubcomponent tokenRegistrationComponent(TokenRegistrationModule tokenRegistrationModule);

	EditEmailSubcomponent editEmailComponent(EditEmailModule editEmailModule);

	TmobileHomeSubcomponent tmobileHomeComponent(TmobileHomeModule tmobileHomeModule);

	TroubleshootingSearchSubcomponent troubleshootingSearchComponent(TroubleshootingSearchModule troubleshootingSearchModule);

	VerifyRequestSubcomponent verifyRequestComponent(VerifyRequestModule verifyRequestModule);

	VerifyValidateSubcomponent verifyValidateComponent(VerifyValidateModule verifyValidateModule);
}
