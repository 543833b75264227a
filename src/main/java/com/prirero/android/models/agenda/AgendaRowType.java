/*
 * Maps each agenda row kind to its type string, view holder class, row layout and integer view
 * type, so a recycler adapter can go from a string to a view type and then to a built holder. Both
 * lookups fall back to REGULAR when nothing matches. createViewHolder inflates the row layout and
 * builds the holder reflectively through its one-argument View constructor.
 */
package com.prirero.android.models.agenda;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.R;
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter;

import common.ErrorReporter;

public enum AgendaRowType {

    REGULAR("regular", AgendaDayRecyclerAdapter.RegularAgendaViewHolder.class, R.layout.row_agenda_regular, 1),
    MASTER("master", AgendaDayRecyclerAdapter.MasterAgendaViewHolder.class, R.layout.row_agenda_master, 2),
    BANNER("banner", AgendaDayRecyclerAdapter.BannerAgendaViewHolder.class, R.layout.row_agenda_banner, 3);

    public static AgendaRowType fromTypeString(final String typeString) {
        for (AgendaRowType aType: values()) {
            // The match ignores case, and a null typeString matches nothing because
            // equalsIgnoreCase returns false for null, so it yields REGULAR.
            if (aType.typeString.equalsIgnoreCase(typeString)) {
                return aType;
            }
        }
        return REGULAR;
    }

    public static AgendaRowType fromViewType(int viewType) {
        for (AgendaRowType aType : values()) {
            // View types run from 1 to 3: for example, 2 gives MASTER, while 0 or 4 falls through
            // to REGULAR.
            if (aType.viewType == viewType) {
                return aType;
            }
        }
        return REGULAR;
    }

    private String typeString;
    private Class<? extends AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder> viewHolderClass;
    private int layoutResource;
    private int viewType;

    AgendaRowType(String typeString, Class<? extends AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder> aClass, int layoutResource, int viewType) {
        this.typeString = typeString;
        viewHolderClass = aClass;
        this.layoutResource = layoutResource;
        this.viewType = viewType;
    }

    public final int getViewType() {
        return viewType;
    }

    public final AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder createViewHolder(ViewGroup parent) {

        final View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResource, parent, false);

        try {
            // getConstructor finds only public constructors, so each holder class must declare a
            // public constructor taking a View.
            return viewHolderClass.getConstructor(View.class)
                    .newInstance(view);

        } catch (Exception e) {
            ErrorReporter.report(e);
            // Any reflection failure is reported, and the caller gets null instead of a holder.
            return null;

        }
    }
}
