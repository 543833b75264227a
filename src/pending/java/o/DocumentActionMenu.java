/*
 * Builds a document action menu that adds print and open or save-as entries to the base menu's
 * share items and sends their clicks to a listener. addItems adds print when showPrint is set.
 * When showOpenIn is set it adds an open entry for editable documents and a save-as entry
 * otherwise, then defers to the base. handleItemClick lets the base try first, then matches the
 * item id, dismisses the menu and calls the listener's matching action.
 */
package o;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.roche.mytrialconnect.R;

public final class DocumentActionMenu
        extends ActionMenuBase {
    private static final int OPEN_ITEM_ID = R.id.pspdf__menu_option_open;
    private static final int PRINT_ITEM_ID = R.id.pspdf__menu_option_print;
    private static final int SAVE_AS_ITEM_ID = R.id.pspdf__menu_option_save_as;
    private final DocumentInfo document;
    private DocumentActionMenu.Listener listener;
    public boolean showOpenIn;
    public boolean showPrint;

    public DocumentActionMenu(ContextHost host, DocumentInfo documentInfo, DocumentActionMenu.Listener listener) {
        super(host, listener);
        c.a(documentInfo, "document");
        this.document = documentInfo;
        this.listener = listener;
        // Both flags still hold their default false here, so this branch adds the send share item
        // on every construction.
        if (!this.showOpenIn) {
            this.addShareItem(ShareAction.SEND);
        }
        this.showOpenIn = true;
        this.showPrint = true;
    }

    @Override
    public final boolean addItems() {
        // With no host, no item can be built, so the menu reports that nothing was added.
        if (this.host == null) {
            return false;
        }
        this.prepare();
        if (this.showPrint) {
            ActionMenuItem iconMenuItem = new IconMenuItem(this.host, PRINT_ITEM_ID, R.drawable.pspdf__ic_print_large, 2132017667);
            PrintOptionsHelper.ensureInitialized();
            iconMenuItem.read = PrintOptionsHelper.create(this.document);
            this.addItem(iconMenuItem);
        }
        if (this.showOpenIn) {
            ContextHost contextHost = this.host;
            // Editability picks both the id and the label, and handleItemClick later maps that id
            // to viewing through share or to save-as.
            int i = this.document.isValidForEditing() ? OPEN_ITEM_ID : SAVE_AS_ITEM_ID;
            int i2 = R.drawable.pspdf__ic_open_in;
            int i3 = this.document.isValidForEditing() ? 2132017631 : 2132017696;
            this.addItem(new IconMenuItem(contextHost, i, i2, i3));
        }
        return super.addItems();
    }

    @Override
    protected final boolean handleItemClick(ActionMenuItem actionMenuItem) {
        if (super.handleItemClick(actionMenuItem)) {
            return true;
        }
        // Without a listener the menu's own items have nowhere to send their action, so the click
        // is reported as unhandled.
        if (this.listener == null) {
            return false;
        }
        // Ids are compared with the same constants used in addItems; an id that matches none of
        // them falls through to false.
        if (actionMenuItem.AudioAttributesCompatParcelizer == PRINT_ITEM_ID) {
            this.dismissMenu();
            this.listener.performPrint();
            return true;
        }
        if (actionMenuItem.AudioAttributesCompatParcelizer == OPEN_ITEM_ID) {
            this.dismissMenu();
            this.listener.showShareMenu(ShareAction.VIEW);
            return true;
        }
        if (actionMenuItem.AudioAttributesCompatParcelizer == SAVE_AS_ITEM_ID) {
            this.dismissMenu();
            this.listener.performSaveAs();
            return true;
        }
        return false;
    }

    public interface Listener extends ActionMenuBase.Listener {
        void performPrint();

        void performSaveAs();

        void showShareMenu(ShareAction shareAction);
    }
}
