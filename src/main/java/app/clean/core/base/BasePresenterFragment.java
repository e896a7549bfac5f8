/*
 * Builds its presenter and model by reflection from the subclass's type arguments, then runs a
 * fixed start-up in onCreateView: inflate the layout, create P then M, then call bindPresenter,
 * initView and initData. mRootView, mPresenter and mModel are therefore all set before any of
 * those hooks runs.
 */
package app.clean.core.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;

/**
 * Fragment 基类：按类型参数创建 Presenter 和 Model，加载布局后依次 bindPresenter、initView、initData。
 */
public abstract class BasePresenterFragment<P, M> extends Fragment {
    protected View mRootView;
    protected P mPresenter;
    protected M mModel;

    public abstract int getLayoutId();

    public abstract void bindPresenter();

    public abstract void initView();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mPresenter = newInstance(0);
        mModel = newInstance(1);
        bindPresenter();
        initView();
        initData();
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    private <T> T newInstance(int index) {
        // Works only when the runtime class directly extends this one with concrete classes; a raw
        // or indirect subclass makes this cast throw ClassCastException.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        try {
            // Index 0 is P and 1 is M; each needs an accessible no-argument constructor, and any
            // reflective failure is rethrown as IllegalStateException.
            return ((Class<T>) type.getActualTypeArguments()[index]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
