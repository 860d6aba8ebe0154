/*
 * Hosts the verification code screen. onCreate builds a per-screen Dagger subcomponent from the
 * launching intent, injects the view, presenter and SMS source, and then shows the view under a
 * toolbar. Presenter and SMS wiring lives between onStart and onStop, and view-to-presenter events
 * between onResume and onPause; each is undone in reverse order.
 */
package com.garnenex.verify.validate

import android.os.Bundle
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View

import com.garnenex.GarneNexApplication
import com.garnenex.verify.validate.di.VerificationValidationModule
import com.garnenex.verify.validate.sms.ObservableSmsMessage
import com.garnenex.verify.validate.ui.bindings.ValidationBindings
import com.garnenex.verify.validate.ui.view.ValidationView
import com.garvimex.uscellular.android.R

import javax.inject.Inject

class VerificationValidationActivity : AppCompatActivity() {

    @Inject lateinit var presenter: ValidationBindings
    @Inject lateinit var observableSmsMessage: ObservableSmsMessage
    @Inject lateinit var view: ValidationView

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        val intent = intent
        // Injection must run before any injected field is read, because every later callback uses
        // those fields.
        GarneNexApplication.getDiComponent()
                .verificationValidationComponent(VerificationValidationModule(this, intent))
                .inject(this)

        // The injected ValidationView becomes the content view directly, so its implementation
        // must be a View or this cast throws.
        setContentView(view as View)

        setSupportActionBar(findViewById(R.id.verification_validation_toolbar))
        supportActionBar?.apply {
            // If the drawable cannot be loaded, this return leaves onCreate itself, and the up
            // button is neither enabled nor given an icon.
            val arrow = ContextCompat.getDrawable(this@VerificationValidationActivity, R.drawable.back_arrow) ?: return
            setDisplayHomeAsUpEnabled(true)
            // mutate keeps the filter off other users of the same drawable. Multiplying by white
            // and then adding white saturates every channel: 0x40 becomes 0x40 + 0xFF, clamped to
            // 0xFF, so the arrow draws pure white.
            arrow.mutate().apply {
                colorFilter = LightingColorFilter(Color.WHITE, Color.WHITE)
            }.let {
                setHomeAsUpIndicator(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.setViewModelObserver(view.viewModelObserver)
        observableSmsMessage.subscribe(presenter.statusTextObserver)
    }

    override fun onResume() {
        super.onResume()
        view.apply {
            setPinChangesObserver(presenter.pinChangesObserver)
            setValidateButtonTapsObserver(presenter.validateTapsObserver)
            setRequestButtonTapsObserver(presenter.requestTapsObserver)
            setRequestErrorDialogDismissalsObserver(presenter.dismissalsObserver)
        }
    }

    override fun onPause() {
        view.apply {
            // Passing null detaches each listener, so no taps or PIN edits reach the presenter
            // while the screen is paused.
            setRequestErrorDialogDismissalsObserver(null)
            setRequestButtonTapsObserver(null)
            setValidateButtonTapsObserver(null)
            setPinChangesObserver(null)
        }
        super.onPause()
    }

    override fun onStop() {
        observableSmsMessage.unsubscribe()
        presenter.setViewModelObserver(null)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so it also sends Refresh instead of
        // finishing.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    // Back navigation is left to the presenter instead of finishing the activity here
    override fun onBackPressed() {
        presenter.refreshObserver.next(ValidationView.ViewEvent.Refresh)
    }

    companion object
}
