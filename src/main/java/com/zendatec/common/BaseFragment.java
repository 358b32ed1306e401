package com.zendatec.common;

import androidx.fragment.app.Fragment;

import com.zendatec.utils.InterfaceAction;

/**
 * Base of the app's fragments: holds the host's InterfaceAction, which the host hands over through
 * setOnConnection (usually in onAttachFragment). Until then the callback is null.
 */
public class BaseFragment extends Fragment {
    private InterfaceAction callback;

    public InterfaceAction getCallback() {
        return callback;
    }

    public void setOnConnection(InterfaceAction callbacks) {
        this.callback = callbacks;
    }
}
