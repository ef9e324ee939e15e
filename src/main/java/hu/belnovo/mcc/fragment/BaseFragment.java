/*
 * Common base for the app's screens. On attach it keeps the host cast to BaseActivity, and in
 * onCreate it reads KEY_TITLE from the arguments; on every resume that title is shown on the host.
 * The view comes from getLayout and is handed to setup. As a network callback, only results
 * without an error are forwarded to processResult.
 */
package hu.belnovo.mcc.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hu.belnovo.mcc.constant.AppConstant;
import hu.belnovo.mcc.main.BaseActivity;
import hu.belnovo.mcc.model.Result;
import hu.belnovo.mcc.network.INetworkCallback;

public abstract class BaseFragment extends Fragment implements INetworkCallback{

    protected BaseActivity activity;
    protected String title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or the cast throws ClassCastException. Both attach
        // overloads set the field because, depending on the platform version, either one may be
        // the one that runs.
        activity = ((BaseActivity) context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when none were set, in which case title stays null.
        Bundle args = getArguments();
        if(args != null) {
            title = getArguments().getString(AppConstant.KEY_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setup(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty title leaves the host's current title unchanged.
        if(title != null && !title.isEmpty()) {
            activity.setTitle(title);
        }
    }

    protected abstract int getLayout();

    protected abstract void setup(View rootView);

    @Override
    public void onPreExecute() {

    }

    @Override
    public void doBackGround() {

    }

    @Override
    public void executeComplete(Result result) {
        // Results carrying an error are dropped here, so subclasses only ever see successful
        // payloads.
        if(result.getError() == null) {
            processResult(result.getResult());
        }
    }

    protected abstract void processResult(Object result);

}
