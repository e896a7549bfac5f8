package app.clean.core.ui.home.model;

/**
 * 首页数据层。
 */
public class HomeModel {
}
