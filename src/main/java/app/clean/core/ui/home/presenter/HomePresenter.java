/*
 * Holds the home page view and its data model; both stay null until attach stores them.
 */
package app.clean.core.ui.home.presenter;

import app.clean.core.ui.home.contract.HomeContract;
import app.clean.core.ui.home.model.HomeModel;

/**
 * 首页 Presenter，持有页面与数据层。
 */
public class HomePresenter {
    private HomeContract.HomeView view;
    private HomeModel model;

    public void attach(HomeContract.HomeView view, HomeModel model) {
        this.view = view;
        this.model = model;
    }
}
