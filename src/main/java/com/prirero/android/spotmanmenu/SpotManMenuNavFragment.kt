/*
 * Shows a vertical list of menu rows built from the nav document and renders whatever list state
 * an activity-scoped view model emits. onViewCreated binds the layout, attaches the adapter,
 * starts collecting the view model's rows, and then calls setupViews and themeViews. setupViews
 * puts the headers first and then the elements not shown in the bottom bar. When the banner layout
 * is on, it also switches the profile row's render type and copies its theme directive. It then
 * pushes the rows to the view model, and pull-to-refresh pushes the same rows again.
 */
package com.prirero.android.spotmanmenu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.prirero.android.R
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.databinding.FragmentSpotmanMenuBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ReloadTriggers
import kotlin.jvm.JvmStatic
import com.prirero.android.models.NavEvent
import common.BufferedReloadReceiver as AppReloadListener
import o.RowsState as ListState
import o.NavEventDispatcher
import o.RowNavDocAdapter as SpotManAdapter
import o.RowsViewModel as SpotManMenuViewModel
import common.setLoading

class SpotManMenuNavFragment: NavFrg<EnumNavDoc>(R.layout.fragment_spotman_menu) {

	override fun onReloadTriggered() {
	}

	/**
	 * Scoped to the activity, so the rows outlive this fragment's view and are shared with other
	 * fragments of the same activity.
	 */
	private val viewModel: SpotManMenuViewModel by activityViewModels { SpotManMenuViewModel.Factory() }

	override var themeUpdateReceiver: BroadcastReceiver? = ThemeUpdateReceiver()


	private val spotManAdapter by lazy {
		SpotManAdapter()
	}

	private var _binding: FragmentSpotmanMenuBinding? = null
	/**
	 * Throws before onViewCreated and after onDestroyView, which is why the reload callbacks test
	 * _binding instead of using this.
	 */
	private val binding get() = _binding!!


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		hasToolbar = false
		// The base result is asserted non-null, so a null view from the base class throws here.
		return super.onCreateView(inflater, container, savedInstanceState)!!
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		_binding = FragmentSpotmanMenuBinding.bind(view)
		with(binding.content) {
			adapter = spotManAdapter
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		}
		// Tied to the view lifecycle, so collection pauses below STARTED and is cancelled when the
		// view is destroyed rather than outliving it.
		viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			viewModel.rows.collect { listState -> handleState(listState) }
		}
		// Must run after the binding is set, because setupViews installs the refresh listener on
		// the bound layout.
		setupViews()
		themeViews()
	}

	fun handleState(listState: ListState<List<Pair<RowNavDoc, BaseRowInfo>>?>) {
		binding.progressBar.setLoading(listState.loading)
		binding.refreshLayout.isRefreshing = listState.refreshing
		// A state with no data, such as during a first load, clears the list instead of keeping
		// stale rows.
		val items = listState.data ?: emptyList()
		spotManAdapter.submitList(items)
	}

	class ThemeUpdateReceiver: BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {

		}
	}

	/**
	 * Adds every header and element data source's triggers to the base set; if the base returns
	 * null, nothing is added and null is returned.
	 */
	override fun getReloadTriggers(): ReloadTriggers? {
		val reloadTriggers = super.getReloadTriggers()
		navDoc.headers
			.forEach {
				val dataSource = it.dataSource
				if (dataSource != null && reloadTriggers != null) {
					reloadTriggers.addAll(dataSource.reloadTriggers)
				}
			}
		navDoc.elements
			.forEach {
				val dataSource = it.dataSource
				if (dataSource != null && reloadTriggers != null) {
					reloadTriggers.addAll(dataSource.reloadTriggers)
				}
			}
		return reloadTriggers
	}

	override fun getAppReloadReceiver(): BaseAppReloadReceiver {
		// Each callback checks _binding, so notifications that arrive while no view exists are
		// dropped instead of throwing.
		return object : AppReloadListener() {
			override fun onNotify() {
				if(_binding != null)
					this@SpotManMenuNavFragment.onNotify()
			}

			override fun onNotificationData(notificationsData: MutableMap<String, java.util.ArrayList<HashMap<String, Any?>>>?) {
				if(_binding != null)
					this@SpotManMenuNavFragment.onNotify()
			}

			override fun onDocumentChanged(changedDocs: List<HashMap<String, Any?>>) {
				if(_binding != null)
					this@SpotManMenuNavFragment.onDocumentChanged()
			}

		}
	}

	private fun onDocumentChanged() {
		setupViews(true)
	}

	private fun onNotify() {
		setupViews(true)
	}

	/**
	 * Example: headers [H1] and elements [A (in nav bar), B] give rows [H1, B].
	 */
	fun setupViews(themeUpdate: Boolean = false) {
		var navDirectives = getNavThemeDirectives()
		val rows = mutableListOf<RowNavDoc>()
		val toolbars = navDoc.headers
		rows.addAll(toolbars)
		val elements = removeElementsPresentInTheBottomBar(navDoc)
		if (navDoc.isBannerLayoutEnabled) {
			replaceOldProfileRow(elements)
			navDirectives = updateNavThemeDirectives(navDirectives)
		}
		rows.addAll(elements)
		// Replaced on every call; a tap dispatches the row's nav event specs with the raw data of
		// its row info.
		spotManAdapter.rowClickListener = object : SpotManAdapter.OnRowClickListener {
			override fun onRowClick(it: Pair<RowNavDoc, BaseRowInfo>) {
				val rowNavDoc = it.first
				val navEventSpecs = rowNavDoc.navEventSpecs
				NavEventDispatcher.dispatch(navEventSpecs, NavEvent.NavEventType.Tap, it.second.rawData, context)
			}

		}
		spotManAdapter.node = navDirectives
		if (themeUpdate)
			viewModel.setRows(rows, navDirectives)
		else
			viewModel.setRows(rows, navDirectives)
		// The listener captures the rows and directives from this call, so a refresh resubmits
		// exactly what was last built.
		binding.refreshLayout.setOnRefreshListener {
			viewModel.setRows(rows, navDirectives)
		}
	} //End Of SetupViews

	private fun removeElementsPresentInTheBottomBar(navDoc: EnumNavDoc?): List<SpotManRowNavDoc> {
		if (navDoc == null) return emptyList()
		@Suppress("UNCHECKED_CAST")
		val elements = navDoc.elements as List<SpotManRowNavDoc>
		return elements.filterNot { it.isInNavBar }
	}

	private fun replaceOldProfileRow(rows: List<SpotManRowNavDoc>) {
		// Only a single profile row gets the new render type
		val rowToUpdate =
			rows.singleOrNull { it.renderInfo.rowNavRenderType.equals("profilerow_nav") }

		rowToUpdate?.renderInfo?.rowNavRenderType = "profile_new_row_nav"
	}

	private fun updateNavThemeDirectives(navDirectives: JsonNode): JsonNode =
		(navDirectives as ObjectNode).set("profile_new_row_nav", navDirectives["profilerow_nav"])

	fun themeViews() {
		val circularProgressDrawable: Drawable = binding.progressBar.indeterminateDrawable
		// Tints the loading spinner with the theme's primary color.
		circularProgressDrawable.setColorFilter(Themer.getColorPrimary(), PorterDuff.Mode.SRC_ATOP)
		Themer.applyBackground("view", binding.root, getNavThemeDirectives(), ContrastModeColor.Background4)
	}

	companion object {
		@JvmStatic
		fun bundleFromNavDoc(doc: NavDoc): Bundle {
			return createArgs(doc)
		}
		@JvmStatic
		fun createArgs(navDoc: NavDoc): Bundle {
			return bundleOf()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The lazy adapter lives as long as the fragment, so its listener and its link to the old
		// RecyclerView are cleared before the binding is dropped.
		spotManAdapter.rowClickListener = null
		binding.content.adapter = null
		_binding = null
	}
}
