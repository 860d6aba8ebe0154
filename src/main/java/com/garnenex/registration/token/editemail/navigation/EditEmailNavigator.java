/*
 * Contract for leaving the email editor: finish, onboarding, or cancel.
 */
package com.garnenex.registration.token.editemail.navigation;

public interface EditEmailNavigator {
  void finish();

  void openOnboarding();

  void cancel();
}
