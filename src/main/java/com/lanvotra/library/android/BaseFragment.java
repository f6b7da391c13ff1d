/*
 * Base fragment that reports page start and end to MobclickAgent and turns lifecycle and
 * visibility-hint callbacks into simpler hooks for subclasses. onFirstUserVisible fires once, only
 * after both onActivityCreated and the first visible hint have happened, in either order. After
 * that, visibility changes and resumes or pauses while visible go to onUserVisible and
 * onUserInvisible.
 */
package com.lanvotra.library.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
    private boolean isFirstActivityCreated = true;
    private boolean isFirstInvisible = true;
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    /**
     * Set by whichever of the two first events arrives earlier; the later one finds it true and
     * fires onFirstUserVisible.
     */
    private boolean isPrepared;

    // Fires onFirstUserVisible once both the activity is created and the fragment first becomes visible.
    private synchronized void initPrepare() {
        // Example: if the visible hint arrives before the activity is created, the hint only sets
        // this flag and onActivityCreated later fires the hook.
        if (this.isPrepared) {
            onFirstUserVisible();
            return;
        }
        this.isPrepared = true;
    }

    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // A view made again (in a pager) calls this again; only the first call counts.
        if (this.isFirstActivityCreated) {
            this.isFirstActivityCreated = false;
            initPrepare();
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        return super.onCreateView(inflater, container, bundle);
    }

    public void onFirstUserInvisible() {
    }

    public void onFirstUserVisible() {
    }

    public void onPause() {
        super.onPause();
        // Uses the concrete subclass name, so each subclass is counted as its own page.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        if (getUserVisibleHint())
            onUserInvisible();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // The first resume is skipped because the first visible display is already covered by
        // onFirstUserVisible through initPrepare.
        if (this.isFirstResume) {
            this.isFirstResume = false;
            return;
        }
        // Only a fragment whose hint says visible reports a return, so fragments hidden behind
        // others stay silent on resume.
        if (getUserVisibleHint()) {
            onUserVisible();
            return;
        }
    }

    public void onUserInvisible() {
    }

    public void onUserVisible() {
    }

    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (this.isFirstVisible) {
                this.isFirstVisible = false;
                initPrepare();
                return;
            } else {
                onUserVisible();
                return;
            }
        }
        // The first invisible hint goes to its own hook, so onUserInvisible only sees later hides.
        if (this.isFirstInvisible) {
            this.isFirstInvisible = false;
            onFirstUserInvisible();
            return;
        }
        onUserInvisible();
    }
}
