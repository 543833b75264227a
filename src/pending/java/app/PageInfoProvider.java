/*
 * Gives access to a PageData.PageInfo and a DecorView.
 */
package app;

public interface PageInfoProvider {
    public PageData.PageInfo getPageInfo();

    public DecorView getDecorView();
}
