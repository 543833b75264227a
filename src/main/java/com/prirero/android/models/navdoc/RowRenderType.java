/*
 * Maps each row-type key found in navigation documents to a layout resource, an inflater class and
 * a row-info calculator class. A caller resolves a key with fromString, then asks the constant for
 * a fresh inflater and calculator. Both are created by reflection and set up with the document and
 * this constant before they are returned. Constants that carry a second layout can switch their
 * current layout between row and cell form. Because enum constants are single shared instances,
 * that switch is seen by every caller of the constant.
 */
package com.prirero.android.models.navdoc;

import com.prirero.android.R;
import com.prirero.android.adapters.recyclerviews.ConversationRowInfoCalculator;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;

import java.io.Serializable;

import common.BannerInflater;
import common.BasicRowInfoCalculator;
import common.DefaultRowInflater;
import common.EmptyInflater;
import common.GenericInflater;
import common.Logger;
import common.MessageInflater;
import common.MessageRowInfoCalculator;
import common.PersonInflater;
import common.PersonRowInfoCalculator;
import common.ProfileInflater;
import common.RowInflater;
import common.RowInfoCalculator;
import common.Session2Inflater;
import common.Session2RowInfoCalculator;
import common.SessionInflater;
import common.SessionRowInfoCalculator;
import common.SponsorInflater;
import o.SponsorRowBuilder;
import common.SectionHeaderRowInfoCalculator;
import common.SpotManItemInflater;
import common.SyncInflater;
import common.TextApiInflater;
import common.TextApiRowInfoCalculator;

public enum RowRenderType implements Serializable {
    /**
     * Four-argument entries use one layout for both row and cell form, and their cell layout stays
     * 0.
     */
    BannerRow("bannerrow_nav", 2131624350, BannerInflater.class, BasicRowInfoCalculator.class),
    /**
     * Five-argument entries give a row layout and a cell layout; the row layout is the current one
     * until renderCellLayout is called.
     */
    ConversationMessageRow("conversationmessage_row",
            R.layout.row_message, R.layout.cell_message, MessageInflater.class, MessageRowInfoCalculator.class),
    EmptyRow("emptyrow_nav", R.layout.row_empty, EmptyInflater.class, BasicRowInfoCalculator.class),
    ImageTextDoubleRow("imgtxtdblrow_nav", R.layout.row_img_double_text, GenericInflater.class, BasicRowInfoCalculator.class), //yup, generic can handle it
    ImageTextRow("imgtxtrow_nav", R.layout.row_img_text, GenericInflater.class, BasicRowInfoCalculator.class), //yup, generic can handle it
    FullImageRow("fullimgrow_nav", 2131624358, GenericInflater.class, BasicRowInfoCalculator.class), //yup, generic can handle it
    HeadingRow("headingrow_nav", R.layout.row_heading, GenericInflater.class, BasicRowInfoCalculator.class),
    PersonRowNav("personrow_nav", R.layout.row_person, R.layout.cell_person, PersonInflater.class, PersonRowInfoCalculator.class),
    PersonRow("person_row", R.layout.row_person, R.layout.cell_person, PersonInflater.class, PersonRowInfoCalculator.class),
    SponsorRow("sponsor_row", R.layout.row_person, R.layout.cell_sponsor, SponsorInflater.class, SponsorRowBuilder.class),
    @Deprecated RegularSessionRow("regularsessionrow_nav", 2131624372, SessionInflater.class, SessionRowInfoCalculator.class),
    RegularSession2Row("regularsession2row_nav", 2131624373, Session2Inflater.class, Session2RowInfoCalculator.class),
    MailMessageRow("mailmessagerow_nav", R.layout.row_mail_message, MessageInflater.class, MessageRowInfoCalculator.class),
    @Deprecated MasterSessionRow("mastersessionrow_nav", 2131624370, SessionInflater.class, SessionRowInfoCalculator.class),
    MasterSession2Row("mastersession2row_nav", R.layout.row_session_master_2, Session2Inflater.class, Session2RowInfoCalculator.class),
    SpotManProfileRow("profilerow_nav", R.layout.row_spotman_profile, ProfileInflater.class, BasicRowInfoCalculator.class),
    SpotManNewProfileRow("profile_new_row_nav", R.layout.row_spotman_new_profile, ProfileInflater.class, BasicRowInfoCalculator.class),
    SpotManHeaderRow("spotmanheaderrow_nav", 2131624376, GenericInflater.class, BasicRowInfoCalculator.class),
    SpotManItemRow("spotmanitemrow_nav", 2131624377, SpotManItemInflater.class, BasicRowInfoCalculator.class),
    SpotManSectionHeaderRow("spotmansectionheaderrow_nav", R.layout.row_spotman_section_header, SectionHeaderRowInfoCalculator.class, BasicRowInfoCalculator.class),
    TextRow("txtrow_nav", R.layout.row_text, GenericInflater.class, BasicRowInfoCalculator.class),
    TextRowApi("text_row", R.layout.row_text_api, TextApiInflater.class, TextApiRowInfoCalculator.class),
    TextDoubleRow("txtdblrow_nav", R.layout.row_text_double, GenericInflater.class, BasicRowInfoCalculator.class),
    @Deprecated TrackSessionRow("tracksessionrow_nav", 2131624374, SessionInflater.class, SessionRowInfoCalculator.class),
    TrackSession2Row("tracksession2row_nav", 2131624375, Session2Inflater.class, Session2RowInfoCalculator.class),
    SyncRow("syncrow_nav", R.layout.row_sync, SyncInflater.class, BasicRowInfoCalculator.class),
    Row("row_nav", R.layout.row_img_double_text, GenericInflater.class, BasicRowInfoCalculator.class),
    /**
     * With a null inflater class, getInflater falls back to DefaultRowInflater for this entry.
     */
    ConversationRow("conversation_row", R.layout.row_conversation, null, ConversationRowInfoCalculator.class),
    /**
     * Returned by fromString for a null key; with no calculator class, getRowInfoCalculator
     * returns null for it.
     */
    Null("", 0, null, null);

    protected final static String TAG = RowRenderType.class.getSimpleName();

    private final String rowType;
    /**
     * Current layout, starting as the row layout; it is the only mutable state, and it changes on
     * the shared constant rather than per use.
     */
    private int resourceId;
    private int rowResourceId;
    private int cellResourceId;

    private final Class<? extends RowInflater> inflaterClass;
    private final Class<? extends RowInfoCalculator> rowInfoCalculator;

    /**
     * cellResourceId is left at 0 here, so after renderCellLayout getResourceId returns 0 until
     * renderRowLayout restores the row layout.
     */
    RowRenderType(String rowType, int resourceId, Class<? extends RowInflater> inflaterClass, Class<? extends RowInfoCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = resourceId;
        this.rowResourceId = resourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    RowRenderType(String rowType, int rowResourceId, int cellResourceId, Class<? extends RowInflater> inflaterClass, Class<? extends RowInfoCalculator> rowInfoCalculator) {
        this.rowType = rowType;
        this.resourceId = rowResourceId;
        this.rowResourceId = rowResourceId;
        this.cellResourceId = cellResourceId;
        this.inflaterClass = inflaterClass;
        this.rowInfoCalculator = rowInfoCalculator;
    }

    /**
     * Matches the key case-insensitively against each constant's key in declaration order. For
     * example "PERSON_ROW" gives PersonRow, a null key gives Null, and an unknown key such as
     * "foo" falls through to TextDoubleRow, so the method never returns null.
     */
    public static RowRenderType fromString(String rowType) {
        if (rowType == null) {
            return Null;
        }
        for (RowRenderType typeVal : RowRenderType.values()) {
            if (rowType.equalsIgnoreCase(typeVal.rowType)) {
                return typeVal;
            }
        }
        return TextDoubleRow; // default
    }

    /**
     * Returns a new calculator on each call, already initialised with the document and this
     * constant. The result is null when the constant has no calculator class or instantiation
     * fails, so callers must check it.
     */
    public final <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculator(RenderableNavDoc navDoc) {
        RowInfoCalculator<I> calculator = getRowInfoCalculatorInner();
        if(calculator != null) {
            calculator.init(navDoc, this);
        }
        return calculator;
    }
    /**
     * Unlike the calculator, the inflater is never null: a missing or failing class yields
     * DefaultRowInflater, which is set up the same way.
     */
    public final RowInflater getInflater(RenderableNavDoc navDoc) {
        RowInflater inflater = getInflaterInner();
        inflater.setup(navDoc, this);
        return inflater;
    }

    /**
     * newInstance needs an accessible no-argument constructor; any exception from it is logged and
     * replaced by the default inflater rather than thrown.
     */
    private RowInflater getInflaterInner() {
        RowInflater rowInflater;
        try {
            if (inflaterClass != null) {
                rowInflater = inflaterClass.newInstance();
            } else {
                rowInflater = new DefaultRowInflater();
            }
        } catch (Exception e) {
            Logger.error(TAG, "No inflater could be intantiated!", e);
            rowInflater = new DefaultRowInflater();
        }

        return rowInflater;
    }

    /**
     * Null here means there is no calculator, and errors are logged rather than thrown.
     */
    private <I extends RowInfo> RowInfoCalculator<I> getRowInfoCalculatorInner() {
        try {

            if(rowInfoCalculator == null) {
                return null;
            }
            return rowInfoCalculator.newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "No row calculator could be instantiated!", e);
            return null;
        }
    }


    public final String getRowType() {
        return rowType;
    }

    public final int getResourceId() {
        return resourceId;
    }
    /**
     * Switches the shared current layout to the cell layout. Call renderRowLayout to switch back,
     * because the change persists across all later getResourceId calls.
     */
    public final void renderCellLayout(){
        this.resourceId = cellResourceId;
    }
    public final void renderRowLayout(){
        this.resourceId = rowResourceId;
    }

    @Override
    public final String toString() {
        return rowType;
    }
}
