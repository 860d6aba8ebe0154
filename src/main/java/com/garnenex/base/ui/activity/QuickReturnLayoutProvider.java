/*
 * Lets callers obtain a QuickReturnLayout without knowing the implementing class.
 */
package com.garnenex.base.ui.activity;

import com.garnenex.home.ui.control.QuickReturnLayout;

public interface QuickReturnLayoutProvider {
    QuickReturnLayout getQuickReturnLayout();
}
