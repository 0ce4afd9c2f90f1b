/*
 * Adds Jetpack Compose support to the view-capture interfaces by checking each View's type.
 * AndroidComposeView instances go to the root reader, the semantics mapper or the snapshotter, and
 * AndroidViewsHandler is recognized as its own case. Each module creates the two public fields
 * once and reuses them for every capture and snapshot call. Both lifecycle hooks do nothing, so
 * the calls need no order.
 */
package com.solraren.android

import integration.ActivityDetailLoaded
import integration.Address2
import integration.ReplayConfig
import nativeview.ViewLight
import viewinfo.ChildViewInfo
import compose.SemanticsNodeMapper
import compose.replay.toReplayConfig
import compose.semantics.readComposeRoot
import app.semantics.snapshot.SemanticsSnapshotter
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidViewsHandler
import androidx.core.view.children

/**
 * Detects Jetpack Compose views and captures their semantics.
 */
public class ComposeModule : ActivityDetailLoaded, Address2 {
    @JvmField
    val semanticsNodeMapper = SemanticsNodeMapper()

    @JvmField
    val semanticsSnapshotter = SemanticsSnapshotter()

    override fun isViewsHandler(view: View): Boolean {
        return view is AndroidViewsHandler
    }

    /**
     * Searches depth-first: a Compose view answers directly, while a ViewGroup checks its children
     * in order and stops at the first child subtree that yields a config, because the children
     * sequence is evaluated lazily.
     */
    override fun findReplayConfig(view: View): ReplayConfig? {
        return when (view) {
            is AndroidComposeView -> toReplayConfig(readComposeRoot(view))
            // Searches the child views for a Compose view
            is ViewGroup -> view.children.mapNotNull { child -> findReplayConfig(child) }.firstOrNull()

            else -> null
        }
    }

    override fun isComposeView(view: View): Boolean {
        return view is AndroidComposeView
    }

    override fun buildChildViewInfo(
        view: View,
        captureBitmaps: Boolean,
        bitmapProvider: (Rect) -> String,
    ): ChildViewInfo? {
        // Any other view gives null, including a ViewGroup that holds Compose views, since this
        // method does not search child views.
        return (view as? AndroidComposeView)
            ?.let { composeView ->
                semanticsNodeMapper.buildSemanticsTree(
                    composeView,
                    captureBitmaps,
                    bitmapProvider,
                )
            }
    }

    override fun initialize(context: Context) = Unit

    override fun takeSnapshot(view: View, nativeViewLight: ViewLight) {
        if (view is AndroidComposeView) {
            semanticsSnapshotter.snapshot(view, nativeViewLight)
        }
    }

    override fun setup(context: Context) {
    }
}
