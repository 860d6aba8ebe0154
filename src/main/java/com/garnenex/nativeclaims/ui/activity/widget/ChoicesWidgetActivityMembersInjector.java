/*
 * Sets a ChoicesWidgetActivity's injected view field directly, which works because this class
 * shares the activity's package.
 */
package com.garnenex.nativeclaims.ui.activity.widget;

import com.garnenex.nativeclaims.ui.view.ChoiceView;

public final class ChoicesWidgetActivityMembersInjector {
    public static void injectMembers(ChoicesWidgetActivity choicesWidgetActivity, ChoiceView choiceView) {
        choicesWidgetActivity.choicesWidgetActivityView = choiceView;
    }
}
