/*
 * Fragment for checking a progress button by hand: a radio group picks one of six button states
 * and a seek bar drives the button's progress. Both listeners are attached once when the view is
 * created and write straight to the button. The title and layout-id accessors return fixed values.
 */
package com.garnenex.dev;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.garnenex.base.ui.control.ProgressButton;
import com.garnenex.base.ui.fragment.BaseActionBarFragment;
import com.garvimex.uscellular.android.R;

public class ProgressButtonTest extends BaseActionBarFragment {
    ProgressButton progressButton;
    RadioGroup progressStateGroup;
    SeekBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is not used; the view this method returns is the one inflated
        // below.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.progress_button_test, container, false);
        progressButton = (ProgressButton) v.findViewById(R.id.progress_button);
        progressStateGroup = (RadioGroup) v.findViewById(R.id.progress_state_group);
        progressBar = (SeekBar) v.findViewById(com.jalrorio.mobilemagnet.R.id.progress_bar);

        progressStateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that matches no case leaves the button in its current state. For example,
                // the -1 that RadioGroup passes when the check is cleared changes nothing.
                switch(checkedId) {
                    case android.support.v4.R.id.start:
                        progressButton.setState(ProgressButton.State.STARTING);
                        break;
                    case R.id.progress:
                        progressButton.setState(ProgressButton.State.IN_PROGRESS);
                        break;
                    case R.id.finish:
                        progressButton.setState(ProgressButton.State.FINISHED);
                        break;
                    case R.id.fail:
                        progressButton.setState(ProgressButton.State.FAILED);
                        break;
                    case R.id.ready:
                        progressButton.setState(ProgressButton.State.READY);
                        break;
                    case R.id.disable:
                        progressButton.setState(ProgressButton.State.DISABLED);
                        break;
                }
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The cast comes before the division so the result is fractional. Integer division
                // would give 0 for every value under 100. For example, a seek position of 45 gives
                // 0.45f.
                progressButton.setCurrentProgress((float)progress / 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return v;
    }

    @Override
    public final String getTitleText() {
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.string.test;
    }
}
