/*
 * Forwards each click unchanged to the wrapped listener; a null listener makes onClick throw
 * NullPointerException.
 */
package c.j.a.i;

import android.view.View;

/**
 * 包装点击监听，把点击交给被包装的监听。
 */
public class BackClickListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public BackClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
