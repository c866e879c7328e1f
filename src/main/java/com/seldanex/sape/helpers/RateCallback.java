package com.seldanex.sape.helpers;

import android.view.View;

import b.a.a.a_2;
import b.a.a.f;

import com.seldanex.sape.ui.toast.ToastHelper;
import com.seldanex.sapientsolutions.R;

class RateCallback implements f {
    final RateDialogHelper owner;

    RateCallback(RateDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void a(a_2 dialog, View contentView) {
        final View m_dontShow = contentView.findViewById(R.id.never);
        if (m_dontShow != null) {
            m_dontShow.setOnClickListener(new NeverClickListener(this, dialog));
        }
    }

    @Override
    public void a() {
        new ToastHelper(owner.activity).
                showNotice("Жаль, мы работаем для вас бесплатно!");
    }

    @Override
    public void b() {
        a_2.a(owner.activity).b();
        PrefsHelper.saveBoolean(owner.activity, "clicked", true);
    }
}
