/*
 * Inflates the fragment_virtual_session layout and holds typed references to its fifteen required
 * child views, plus the root ContainerView. inflate builds the view tree, can add it to a parent,
 * and then passes it to bind. bind is the one place where every child is looked up by ID and
 * checked for null. A binding exists only if all fifteen lookups succeed; otherwise bind throws
 * before any instance is built, so callers never get a partly filled binding. All fields are final
 * and set once, so a binding always describes one fixed view tree.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.roche.mytrialconnect.R;

import app.ClapView;
import o.ContainerView;
import androidx.appcompat.widget.AppCompatCheckBox;
import core.CountdownView;
import o.QuestionCardView;
import o.VideoPlayerView;
import com.google.android.material.tabs.TabLayout;
import o.TopOfView;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, because the constructor is private and both inflate overloads end
 * in bind.
 */
public final class FragmentVirtualSessionBinding {
    public final ContainerView bottomBar;
    public final Button buttonSendQuestion;
    public final AppCompatCheckBox checkBoxAnonymous;
    public final ClapView clappingView;
    public final CountdownView countdownTimerView;
    public final QuestionCardView highlightedQuestionCard;
    public final ContainerView interactiveContainer;
    public final VideoPlayerView livePlayerView;
    /**
     * Kept private and exposed through getRoot and getRootLayout; it holds the same view that was
     * passed to bind, cast to ContainerView.
     */
    private final ContainerView rootView;
    public final TabLayout tabLayout;
    public final Button tapToUnmute;
    public final EditText textInput;
    public final Toolbar toolbar;
    public final TopOfView topOfView;
    public final ViewPager viewPager;
    public final TextView whoIsWatchingTv;

    /**
     * Takes the root first and then the children in the order bind finds them. It does no checks
     * of its own, because bind has already rejected every null before calling it.
     */
    private FragmentVirtualSessionBinding(ContainerView rootView, ContainerView bottomBar, Button buttonSendQuestion, AppCompatCheckBox checkBoxAnonymous, ClapView clappingView, CountdownView countdownTimerView, QuestionCardView highlightedQuestionCard, ContainerView interactiveContainer, VideoPlayerView livePlayerView, TabLayout tabLayout, Button tapToUnmute, EditText textInput, Toolbar toolbar, TopOfView topOfView, ViewPager viewPager, TextView whoIsWatchingTv) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.buttonSendQuestion = buttonSendQuestion;
        this.checkBoxAnonymous = checkBoxAnonymous;
        this.clappingView = clappingView;
        this.countdownTimerView = countdownTimerView;
        this.highlightedQuestionCard = highlightedQuestionCard;
        this.interactiveContainer = interactiveContainer;
        this.livePlayerView = livePlayerView;
        this.tabLayout = tabLayout;
        this.tapToUnmute = tapToUnmute;
        this.textInput = textInput;
        this.toolbar = toolbar;
        this.topOfView = topOfView;
        this.viewPager = viewPager;
        this.whoIsWatchingTv = whoIsWatchingTv;
    }

    /**
     * Returns the same object as getRootLayout, typed as a plain View for callers that only need
     * to attach or show the tree.
     */
    public final View getRoot() {
        return getRootLayout();
    }

    public final ContainerView getRootLayout() {
        return this.rootView;
    }

    /**
     * Uses no parent and does not attach, so the tree comes back detached and the caller must add
     * getRoot() to a hierarchy.
     */
    public static FragmentVirtualSessionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static FragmentVirtualSessionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent, if given, only supplies layout
        // parameters, and the addView below does the attaching. This way the inflater returns the
        // inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_virtual_session, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the children in a fixed order, from bottom_bar through who_is_watching_tv. The
     * first lookup that returns null ends the chain, its ID becomes missingId, and the later views
     * are never looked up. For example, if bottom_bar and button_send_question are found but
     * check_box_anonymous is not, only check_box_anonymous is reported, even if views further down
     * are also absent.
     */
    public static FragmentVirtualSessionBinding bind(View rootView) {
        int missingId;
        // findChildViewById searches the views under rootView, not rootView itself. Each cast
        // assumes the view with that ID has the expected type; a view of another type raises
        // ClassCastException instead of the missing-view error.
        ContainerView container = (ContainerView) ViewBindings.findChildViewById(rootView, R.id.bottom_bar);
        if (container != null) {
            Button buttonSendQuestion = (Button) ViewBindings.findChildViewById(rootView, R.id.button_send_question);
            if (buttonSendQuestion != null) {
                AppCompatCheckBox checkBoxAnonymous = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, R.id.check_box_anonymous);
                if (checkBoxAnonymous != null) {
                    ClapView clappingView = (ClapView) ViewBindings.findChildViewById(rootView, R.id.clapping_view);
                    if (clappingView != null) {
                        CountdownView countdownTimerView = (CountdownView) ViewBindings.findChildViewById(rootView, R.id.countdown_timer_view);
                        if (countdownTimerView != null) {
                            QuestionCardView highlightedQuestionCard = (QuestionCardView) ViewBindings.findChildViewById(rootView, R.id.highlighted_question_card);
                            if (highlightedQuestionCard != null) {
                                ContainerView interactiveContainer = (ContainerView) ViewBindings.findChildViewById(rootView, R.id.interactive_container);
                                if (interactiveContainer != null) {
                                    VideoPlayerView livePlayerView = (VideoPlayerView) ViewBindings.findChildViewById(rootView, R.id.live_player_view);
                                    if (livePlayerView != null) {
                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                                        if (tabLayout != null) {
                                            Button tapToUnmute = (Button) ViewBindings.findChildViewById(rootView, R.id.tap_to_unmute);
                                            if (tapToUnmute != null) {
                                                EditText textInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.text_input);
                                                if (textInput != null) {
                                                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                    if (toolbar != null) {
                                                        TopOfView topOfView = (TopOfView) ViewBindings.findChildViewById(rootView, R.id.top_of_view);
                                                        if (topOfView != null) {
                                                            ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                                            if (viewPager != null) {
                                                                TextView whoIsWatchingTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.who_is_watching_tv);
                                                                if (whoIsWatchingTv != null) {
                                                                    // Reached only when all fifteen lookups are
                                                                    // non-null. rootView itself is cast to
                                                                    // ContainerView, so a layout whose top view has
                                                                    // another type fails here.
                                                                    return new FragmentVirtualSessionBinding((ContainerView) rootView, container, buttonSendQuestion, checkBoxAnonymous, clappingView, countdownTimerView, highlightedQuestionCard, interactiveContainer, livePlayerView, tabLayout, tapToUnmute, textInput, toolbar, topOfView, viewPager, whoIsWatchingTv);
                                                                }
                                                                missingId = R.id.who_is_watching_tv;
                                                            } else {
                                                                missingId = R.id.view_pager;
                                                            }
                                                        } else {
                                                            missingId = R.id.top_of_view;
                                                        }
                                                    } else {
                                                        missingId = R.id.toolbar;
                                                    }
                                                } else {
                                                    missingId = R.id.text_input;
                                                }
                                            } else {
                                                missingId = R.id.tap_to_unmute;
                                            }
                                        } else {
                                            missingId = R.id.tab_layout;
                                        }
                                    } else {
                                        missingId = R.id.live_player_view;
                                    }
                                } else {
                                    missingId = R.id.interactive_container;
                                }
                            } else {
                                missingId = R.id.highlighted_question_card;
                            }
                        } else {
                            missingId = R.id.countdown_timer_view;
                        }
                    } else {
                        missingId = R.id.clapping_view;
                    }
                } else {
                    missingId = R.id.check_box_anonymous;
                }
            } else {
                missingId = R.id.button_send_question;
            }
        } else {
            missingId = R.id.bottom_bar;
        }
        // Reached only through one of the else branches, so missingId is always set.
        // getResourceName turns the int ID into its full package:type/entry name, so a failed
        // toolbar lookup gives a message ending in id/toolbar.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
