/*
 * Shows a QR code carrying the same user and quest fields as the NFC payload; UserSetupFragment
 * opens it when NFC is not supported. The payload string is RSA-encrypted by CryptoUtils as a
 * Single, turned into a bitmap by QrCodeGenerator and set on the QRCodeView on the main thread.
 * The subscription is kept in disposable and disposed in onStop. Done marks the current quest
 * active, stores it and finishes the flow as NfcSuccessFragment does, and back pops the fragment
 * back stack when it has entries.
 */
package com.gl.internal.presentation.ui.setup;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import com.gl.internal.App;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.domain.model.Quest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.QuestManager;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.payload.NfcPayload;
import com.gl.internal.presentation.ui.TransitionDirection;
import com.gl.internal.presentation.ui.base.BaseFragment;
import com.gl.internal.presentation.ui.screens.SocialFragment;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.views.QRCodeView;
import com.gl.internal.presentation.ui.views.transition.slide.SlideTransition;
import com.gl.internal.utils.ClickBindingListener;
import com.gl.internal.utils.CryptoUtils;
import com.gl.internal.utils.PreferenceStore;
import com.gl.internal.utils.QrCodeGenerator;

public class QrCodeFragment extends BaseFragment {

    ClickBindingListener buttonListener = new ClickBindingListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.done) {
                Notification notification = QuestManager.getInstance().getValidQuest();
                notification.setActive(true);
                PreferenceStore.putObject("quest", notification);
                finishFlow();
            } else {
                getActivity().onBackPressed();
            }
        }
    };
    /**
     * Starts out already disposed, so onStop can call dispose even if onViewCreated never
     * subscribed.
     */
    private Disposable disposable = Disposables.disposed();
    /**
     * Kept as a field so the subscriber can set the bitmap once the async chain delivers it.
     */
    private QRCodeView qrCodeView;

    public static QrCodeFragment newInstance(Quest user) {

        Bundle args = new Bundle();
        args.putParcelable("user_info", user);
        QrCodeFragment fragment = new QrCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_qr_code, container, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing drops a result still in flight, so setQRCode is not called after the screen
        // has stopped.
        disposable.dispose();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        qrCodeView = view.findViewById(R.id.qr_code);
        // Encryption and bitmap generation may finish off the main thread; observeOn moves the
        // result back because setQRCode changes a view.
        disposable = createQrPayload()
                .flatMap(QrCodeGenerator::generateQrBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    qrCodeView.setQRCode(bitmap);
                });

        buttonListener.bindClickById(view, R.id.done);
        buttonListener.bindClickById(view, R.id.back);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returns true only after popping an entry itself; with an empty back stack it returns
        // false and starts no transition.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            new SlideTransition(TransitionDirection.Left2Right).start(getContext());
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    private void openNextScreen() {
        new SlideTransition(TransitionDirection.Left2Right).start(getContext());

        getFragmentManager().beginTransaction().replace(getId(), SocialFragment.newInstance()).commit();
    }

    /**
     * Uses payload.toString() as the plain text, so the QR content depends on NfcPayload's string
     * form, whereas the NFC screen sends NfcCommandRegistry.formatPayload of the same payload.
     */
    private Single<String> createQrPayload() {
        Quest user = getArguments().getParcelable("user_info");

        Notification quest = PreferenceStore.getObject("quest", Notification.class);

        NfcPayload payload = new NfcPayload(App.getAndroidId(), user.getId(),
                user.getType(), user.getFirstName(), user.getLastName(), quest.getId());

        return CryptoUtils.encryptRsa(payload.toString());
    }

    /**
     * Uses the same branching as NfcSuccessFragment.finishFlow: Facebook users go to
     * SocialFragment, and all other types notify WelcomeFragment.Callback.
     */
    private void finishFlow() {
        Quest user = getArguments().getParcelable("user_info");
        if (user.getType() == AuthType.FACEBOOK) {
            openNextScreen();
        } else {
            findHost(WelcomeFragment.Callback.class).onFinished();
        }
    }
}
