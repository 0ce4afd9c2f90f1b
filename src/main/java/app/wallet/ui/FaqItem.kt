/*
 * Home item that holds the FAQ page URL given at construction.
 */
package app.wallet.ui

class FaqItem(val faqUrl: String) : HomeItem
