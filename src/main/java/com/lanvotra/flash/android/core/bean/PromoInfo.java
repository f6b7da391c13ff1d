package com.lanvotra.flash.android.core.bean;

/**
 * The promotion of an item's detail: the same thing as Promos, under the name the detail page
 * uses.
 */
public class PromoInfo extends Promos
{

}
