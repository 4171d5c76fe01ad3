package com.norvelio.raterlibrary;

/**
 * Integer layout ids used with LayoutInflater in RaterView. Each value has to equal the id the
 * build assigns to the same name (pinned in res/values/public.xml).
 */
public final class LayoutRes {
    public static final int rater_view_ayout = 2131558400;
}
