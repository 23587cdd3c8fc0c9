/*
 * Holds the CreationExtras a component was created with, next to a SavedStateHandle slot, and
 * records at construction whether those extras were null. Once a handle is present, setCallback
 * leaves the stored extras unchanged.
 */
package app.hilt.component;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * 存储用于 ViewModel 的回调
 */
public final class CreationCallbackHolder {
    public final boolean isCallbackNull;
    public SavedStateHandle savedStateHandle;
    public CreationExtras callback;

    public CreationCallbackHolder(CreationExtras creationCallback) {
        this.isCallbackNull = creationCallback == null;
        this.callback = creationCallback;
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * True only when both are null, e.g. after clearCallback while no handle has been set.
     */
    public boolean isEmpty() {
        return savedStateHandle == null && callback == null;
    }

    public void setCallback(CreationExtras callback) {
        // 已有 savedStateHandle 时忽略新的回调
        if (savedStateHandle != null) {
            return;
        }
        this.callback = callback;
    }
}
