package app.clean.core.ui.home.contract;

/**
 * 首页的 MVP 约定。
 */
public interface HomeContract {

    /**
     * Declares no methods; HomePresenter only stores a reference to it.
     */
    interface HomeView {
    }
}
