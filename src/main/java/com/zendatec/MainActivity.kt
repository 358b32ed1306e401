/*
 * Hosts the app's main screen. It shows the dashboard fragment, passes events from fragments, the
 * drawer list and remote config through OnAction, and reacts to market results that
 * MarketplaceViewModel posts. onCreate builds the view, analytics and the dashboard. Once the
 * activity is started, it requests the dashboard promo, subscribes to the view model and runs
 * launch-count based upkeep. Storage permission is only asked for when a gallery screen is opened;
 * the pending screen is kept in historyType so the request can resume after the result. Sign-out
 * clears credential, Facebook and Google sessions, then returns to the sign-in screen.
 */
package com.zendatec

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.os.ConfigurationCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.AccessToken
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.firebase.ui.auth.AuthUI
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.core.work.RemoteConfig
import com.zendatec.core.work.WorkSystem
import com.zendatec.model.MetaDataUtils
import com.zendatec.model.NavMenu
import com.zendatec.ui.dashboard.DashBoardPromoFragement
import com.zendatec.ui.dashboard.DashboardFragment
import com.zendatec.ui.market.MarketPlaceActivity
import com.zendatec.ui.market.MarketplaceViewModel
import com.zendatec.ui.premium.Premiumviewmodel
import com.zendatec.ui.premium.UpgradeActivity
import com.zendatec.utils.DialogUtils
import com.zendatec.utils.FilesUtils
import com.zendatec.utils.FirebaseAnalysisUtils
import com.zendatec.utils.FragmentUtils
import com.zendatec.utils.GoogleplayUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.MarketTask.INSTANCE as MarketTask
import com.zendatec.utils.TimeUnitUtils
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration

import f.f.a.a.b
import com.firebase.ui.auth.util.GoogleApiUtils
import com.firebase.ui.auth.util.Preconditions
import com.google.android.gms.common.api.internal.StatusPendingResult
import com.google.android.gms.tasks.Tasks
import f.g.b.c.h.d.f_2
import com.google.android.gms.tasks.zzu

import java.util.Objects

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity(), InterfaceAction, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the RemoteConfig built in onCreate. OnetimeExecution builds a separate instance when
     * it refreshes values.
     */
    private var remoteconfig: RemoteConfig? = null
    private lateinit var viewModel: MarketplaceViewModel
    /**
     * Gallery screen type ("BundleCutout" or "BundleCrop") that ScreenDetails could not open yet.
     * The permission paths reopen it whenever it is non-null.
     */
    private var historyType:String? = null
    /**
     * Time in milliseconds of the last back press made while the drawer was closed. onBackPressed
     * adds PressBackdelay to it to decide whether this press exits.
     */
    private var pressedTime: Long = 0
    private lateinit var nav_list_recyclerview: RecyclerView
    /**
     * Makes SetupNavigationUI run once. A second run would add another divider decoration and a
     * new adapter.
     */
    private var LoadedNavigation = false
    private lateinit var Navadapter: NaviListAdapter
    private lateinit var firebaseanalysisutils: FirebaseAnalysisUtils
    /**
     * Created only when the purchase check in OnetimeExecution fires, so onDestroy has to
     * null-check it.
     */
    private var purchaseviewModel: Premiumviewmodel? = null
    private var auth: FirebaseUser? = null
    private lateinit var drawer: DrawerLayout
    /**
     * Reads the signed-in user once, when the activity is constructed. Later sign-in changes are
     * not seen by this instance.
     */
    init {
        auth = FirebaseAuth.getInstance().currentUser
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Log.d(TAG, "onCreate() called with: savedInstanceState = $savedInstanceState")

        // Both arguments are this activity. OnAction handles the RemoteConfig.new_version and
        // new_market_data codes.
        remoteconfig = RemoteConfig(this, this)

        viewModel = ViewModelProvider(this).get(MarketplaceViewModel::class.java)
        firebaseanalysisutils = FirebaseAnalysisUtils()
        firebaseanalysisutils.SetupFirebase(Firebase.analytics)
        // The dashboard is added under the tag FragmentUtils.dashboardFragment.second.
        // FragementTaskIndicator finds it by that same tag, so both places must use the same
        // value.
        ApplyFragments(DashboardFragment(), FragmentUtils.INSTANCE.dashboardFragment.second)

        if (auth != null) {
            Toast.makeText(this, " User Name " + auth?.displayName, Toast.LENGTH_LONG).show()
        }
        firebaseanalysisutils.AppOpen("MainActivity")
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        drawer = findViewById(R.id.drawer_layout)


        // launchWhenStarted holds this block until the activity reaches STARTED and suspends it
        // while below that state. TaskRequest and OnetimeExecution start their own jobs in
        // lifecycleScope, so they do not wait for each other. Registering the observer after the
        // promo request still delivers the latest LiveData value.
        this@MainActivity.lifecycleScope.launchWhenStarted {
            Log.d(TAG, "onCreate() called launchWhenStarted")
            TaskRequest(MarketTask.loadDashboardPromo.first)
            SetupObserver()
            HandleNotificationIntent()
            OnetimeExecution()

        }
    }

    /**
     * Toggles the end drawer: closes nav_view if it is open, otherwise opens it with animation.
     * NavigationOption also calls it, to close the drawer before acting on a tapped entry.
     */
    private fun OpenDrawer() {
        // Check if the drawer is open
        val drawerLayout: DrawerLayout = drawer
        val endDrawer: View? = drawerLayout.findViewById(R.id.nav_view)
        val isDrawerOpen: Boolean = if (endDrawer != null) drawerLayout.isDrawerOpen(endDrawer) else false
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.END)
        } else {
            // Throws only if the layout has no nav_view. The message reports Gravity.END in hex.
            val endGravityDrawer: View = drawerLayout.findViewById(R.id.nav_view)
                ?: throw IllegalArgumentException(
                    "No drawer view found with gravity " + Integer.toHexString(
                        Gravity.END
                    )
                )
            drawerLayout.openDrawer(endGravityDrawer, true)
        }
    }

    /**
     * Builds the drawer's vertical list. Each NavMenu carries the type constant that
     * NavigationOption switches on, so an entry's type must match a branch there to do anything.
     */
    private fun SetupNavigationUI() {
        Log.d(TAG, "SetupNavigationUI() called")
        nav_list_recyclerview = findViewById<RecyclerView>(R.id.nav_list)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        nav_list_recyclerview.layoutManager = layoutManager
        nav_list_recyclerview.addItemDecoration(
            DividerItemDecoration(
                this,
                LinearLayoutManager.VERTICAL
            )
        )
        // Entries appear in the order they are added here.
        val menuList = arrayListOf<NavMenu>()

        //Menu List
        menuList.add(
            NavMenu(
                Nav_whatisNew,
                R.drawable.ic_nav_what_new_features,
                getString(R.string.label_nav_new_features)
            )
        )
        menuList.add(
            NavMenu(
                Nav_rateus,
                R.drawable.ic_nav_rate_us,
                getString(R.string.label_nav_rate_us)
            )
        )
        menuList.add(
            NavMenu(
                Nav_Market,
                R.drawable.ic_app_virtual_market,
                getString(R.string.label_nav_market)
            )
        )
        menuList.add(
            NavMenu(
                Nav_Settings,
                R.drawable.ic_app_settings,
                getString(R.string.label_nav_setting)
            )
        )
        menuList.add(
            NavMenu(
                Nav_SignOut,
                R.drawable.ic_nav_sign_out,
                getString(R.string.label_nav_sign_out)
            )
        )
        // The adapter receives this activity as its InterfaceAction. Taps come back to OnAction
        // with the code onNavigationMenuClick and the tapped NavMenu.
        Navadapter = NaviListAdapter(this, menuList.asIterable().toList(), this)
        nav_list_recyclerview.adapter = Navadapter
        Navadapter.notifyDataSetChanged()

    }


    /**
     * First toggles the drawer, which closes it because the tap came from inside it. Then it
     * dispatches on the NavMenu type. A type with no branch only toggles the drawer.
     */
    private fun NavigationOption(type: Int) {
        OpenDrawer()
        when (type) {
            Nav_Market -> {
                val intent = Intent(this, MarketPlaceActivity::class.java)
                startActivity(intent)
            }
            Nav_Settings -> {
                val intent = Intent(this, ExtraActivity::class.java)
                // ExtraActivity receives the screen name under the "Screen" key.
                intent.putExtra("Screen", "SettingsFragement")
                startActivity(intent)
            }
            Nav_rateus -> {
                GoogleplayUtils(this).NavigateGooglePlay()

            }
            Nav_whatisNew -> {
                DialogUtils(supportFragmentManager, this).WhatsnewDialogPopup()
            }
            Nav_SignOut -> {
                SignOut()
            }
        }
    }


    /**
     * Replaces whatever is in the view_builder container, whose id comes from
     * com.zendatec.photobeautify.R, with the given fragment under the given tag. commit() is
     * asynchronous, so findFragmentByTag does not see the fragment until the transaction runs. By
     * the fragment library's rules, calling commit after the state is saved throws
     * IllegalStateException.
     */
    fun ApplyFragments(fragment: Fragment, fragementName: String) {
        Log.d(
            TAG,
            "ApplyFragments() called with: fragment = $fragment, fragementName = $fragementName"
        )

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(com.zendatec.photobeautify.R.id.view_builder, fragment, fragementName)
        transaction.commit()
    }


    /**
     * objects[0] must be an Int action code. onNavigationMenuClick also expects a NavMenu at
     * objects[1], and the promo click expects a String there. A different type throws
     * ClassCastException, and an empty call throws an index exception. Codes with no branch are
     * ignored.
     */
    override fun OnAction(vararg objects: Any?) {

        val action = objects[0] as Int
        Log.i(TAG, "OnAction: action")
        when (action) {
            InterfaceUtils.DashboardFragmentOnCLickUserSettings -> {
                if (!LoadedNavigation) {
                    SetupNavigationUI()
                    LoadedNavigation = true
                }
                OpenDrawer()
            }
            onNavigationMenuClick -> {
                NavigationOption((objects[1] as NavMenu).type)
            }
            DashBoardPromoFragement.DashboardPromoListonClick -> {
                // Opens the gallery flow, or the permission request, before asking the view model
                // to look up promo items for the given String.
                ScreenDetails("BundleCutout")
                viewModel.FindDashBoardPromo_Items(objects[1] as String)
            }

            RemoteConfig.new_version -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.new_app_version_dialog_title)
                builder.setMessage(R.string.new_app_version_dialog_message)
                builder.setIcon(R.drawable.alert_circle_outline)

                // This is the only button, and setCancelable(false) stops back presses and outside
                // taps from closing the dialog. The user can leave it only by going to the Play
                // listing, since button clicks dismiss an AlertDialog.
                builder.setPositiveButton(R.string.new_app_version_dialog_conform) { dialog, which ->
                    GoogleplayUtils(this).NavigateGooglePlay()
                }
                val dialog = builder.create()
                dialog.setCancelable(false)
                dialog.show()
            }

            RemoteConfig.new_market_data -> {
                // When the download reports getLastedZip_Responce_success, SetupObserver chains
                // the extraction task.
                viewModel.DownloadLatest(this)

            }

            InterfaceUtils.DashboardFragment_CutoutToMainActivity -> {
                ScreenDetails("BundleCutout")
            }

            InterfaceUtils.DashboardFragment_CropToMainActivity -> {
                ScreenDetails("BundleCrop")
            }

            InterfaceUtils.DashboardFragmentToMainActivityPremium -> {
                val intent = Intent(this, UpgradeActivity::class.java)
                startActivity(intent)

            }


        }


    }



    /**
     * Opens GalleryActivity with the type under "BundleAction" once permission is granted or the
     * request dialog has been flagged as shown. Otherwise it stores the type and starts the
     * permission flow, which calls this method again when done.
     */
    fun ScreenDetails(type: String) {
        if (AppInfo.IsAppPermissionDialogShown || AppInfo.IsAppPermissionGranted) {
            val intent = Intent(this, GalleryActivity::class.java)
            intent.putExtra("BundleAction", type)
            intent.putExtra("Screen", "GalleryFragment")
            startActivity(intent)
        } else {
            historyType = type
            getExternalStoragePermission()

        }
    }


    /**
     * Each response is a Pair whose first item is a MarketTask code. The observer is bound to this
     * activity's lifecycle and ignores codes not listed. Chain: DownloadLatest → zip success →
     * extraction request → extraction response forwarded to the dashboard.
     */
    fun SetupObserver() {

        Log.d(TAG, "SetupObserver() called")

        viewModel.marketResponce.observe(this, Observer {
            Log.i(TAG, "SetupObserver: Response "+it.first)
            when (it.first) {

                MarketTask.noInternetConnection.first -> {
                    // Passes the response to the dashboard so it can update before the snackbar
                    // appears.
                    FragementTaskIndicator(it)

                    val snackbar = Snackbar.make(
                        findViewById<View>(R.id.view_builder) as FrameLayout,
                        resources.getString(R.string.label_no_internet_connection),
                        Snackbar.LENGTH_LONG
                    )
                    // The listener is empty, so the action button only dismisses the snackbar.
                    snackbar.setAction(
                        resources.getString(R.string.label_no_internet_connection_dismess),
                        View.OnClickListener { v: View? ->

                        })
                    // Replaces LENGTH_LONG with an explicit 6000 ms.
                    snackbar.duration = 6000

                    snackbar.show()

                }

                MarketTask.getLastedZip_Responce_success.first -> {
                    TaskRequest(MarketTask.extractDashboardPromo.first)
                }

                MarketTask.extractDashboardPromoResponce.first -> {
                    FragementTaskIndicator(it)
                }


            }


        })


    }


    /**
     * Handles only the storage request code. grantResults[0] belongs to READ_EXTERNAL_STORAGE
     * because it is first in the requested array. An empty array, as when the request is
     * interrupted, counts as denied. Either way, a pending gallery screen is retried through
     * ScreenDetails.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        Log.i(TAG, "onRequestPermissionsResult: $requestCode")
        when (requestCode) {
            PERMISSION_REQUEST_READ_EXTERNAL_STORAGE -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppInfo.IsAppPermissionGranted = true
                    Log.i(TAG, "onRequestPermissionsResult: Granted")
                } else {
                    Log.i(TAG, "onRequestPermissionsResult: denied")
                    AppInfo.IsAppPermissionGranted = false
                }
                if (historyType != null) {
                    ScreenDetails(historyType!!)
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun getExternalStoragePermission() {
        Log.i(TAG, "getExternalStoragePermission: ")

        // Read and write are requested together under one request code.
        val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val permission = ActivityCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // If the permission is already granted, the flag is set and the pending screen reopens. If
        // a rationale should be shown, the request is made directly. Otherwise the stored granted
        // flag decides between showing DialogUtils.AdsDialogPopup and making the request.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Log.i(TAG, "getExternalStoragePermission: 1")
                ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
                )

            } else {
                Log.i(TAG, "getExternalStoragePermission: 2")
                if (AppInfo.IsAppPermissionGranted) {
                    Log.i(TAG, "getExternalStoragePermission: 3")
                    DialogUtils(supportFragmentManager, this).AdsDialogPopup()
                } else {
                    Log.i(TAG, "getExternalStoragePermission: 4")
                    ActivityCompat.requestPermissions(
                        this,
                        PERMISSIONS_STORAGE,
                        PERMISSION_REQUEST_READ_EXTERNAL_STORAGE
                    )
                    // Set right after the request is sent, before the user answers. As a result,
                    // ScreenDetails in the result callback takes the gallery path whatever the
                    // answer was.
                    AppInfo.IsAppPermissionDialogShown = true
                }
            }
        } else {
            Log.i(TAG, "getExternalStoragePermission: storagePermissionGranted = true")
            AppInfo.IsAppPermissionGranted = true
            if (historyType != null) {
                ScreenDetails(historyType!!)
            }
        }
    }

    private fun HandleNotificationIntent() {
        Log.d(TAG, "HandleNotificationIntent() called")

        val marketTaskId = intent?.getStringExtra("Notification_ID")
        marketTaskId?.apply {
            when (marketTaskId) {
                else -> {}
            }
        }

    }

    /**
     * Signs out of the credentials client, Facebook and Google. Tasks.whenAll joins the
     * credentials task and the Google result. Only when the joined task succeeds is SigninActivity
     * started. The Facebook step finishes synchronously before that.
     */
    fun SignOut() {
        Log.d(TAG, "SignOut()  called")
        val authUI = AuthUI.getInstance()
        val credentialsClient = GoogleApiUtils.getCredentialsClient(this)
        val credentialsApi = com.google.android.gms.auth.api.Auth.CredentialsApi
        val credentialsApiClient = credentialsClient.asGoogleApiClient()
        Objects.requireNonNull(credentialsApi as f_2)
        Preconditions.checkNotNull(credentialsApiClient, "client must not be null")
        val credentialsTask = com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(
            credentialsApiClient.execute(f.g.b.c.h.d.k_2(credentialsApiClient))
        ).continueWith(b(authUI))

        // Facebook sign-out
        if (com.firebase.ui.auth.util.data.ProviderAvailability.IS_FACEBOOK_AVAILABLE) {
            // Runs only when Facebook is available. It clears the current access token and
            // profile, and sets express_login_allowed to false in LoginManager's shared
            // preferences.
            val loginManager = LoginManager.getInstance()
            Objects.requireNonNull(loginManager)
            AccessToken.setCurrentAccessToken(null)
            Profile.setCurrentProfile(null)
            val editor = loginManager.sharedPreferences.edit()
            editor.putBoolean("express_login_allowed", false)
            editor.apply()
        }

        // Google sign-out
        val signInOptions = GoogleSignInOptions.DEFAULT_SIGN_IN
        Objects.requireNonNull(signInOptions, "null reference")
        val signInClient = com.google.android.gms.auth.api.signin.GoogleSignInClient(this, signInOptions)
        val signInApiClient = signInClient.asGoogleApiClient()
        val signInContext = signInClient.applicationContext
        // When e() returns 3, the Google result is built locally below. Otherwise a sign-out call
        // is run on the client.
        val isLocalSignOut = signInClient.e() == 3
        f.g.b.c.b.a.f.d.g_2.a.d("Signing out")
        f.g.b.c.b.a.f.d.g_2.b(signInContext)
        val signOutResult: BasePendingResult<*>
        if (isLocalSignOut) {
            val status = Status.RESULT_SUCCESS
            Preconditions.checkNotNull(status, "Result must not be null")
            // Wraps an already-set RESULT_SUCCESS so both branches produce a BasePendingResult
            // that toVoidTask can convert.
            val localResult = StatusPendingResult(signInApiClient)
            localResult.setResult(status)
            signOutResult = localResult
        } else {
            signOutResult = signInApiClient.execute(f.g.b.c.b.a.f.d.h_2(signInApiClient))
        }

        // Redirect to sign-in once every provider has signed out
        val signOutTask = Tasks.whenAll(com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(signOutResult), credentialsTask)
            .continueWith(f.f.a.a.c_2(authUI))
        // The listener runs on the main-thread executor, so the activity start, the toast and
        // finish() happen on the UI thread. Only success is listened for, so on failure this
        // screen stays open.
        @Suppress("UNCHECKED_CAST")
        (signOutTask as zzu<Void>).addOnSuccessListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, object : com.google.android.gms.tasks.OnSuccessListener<Void> {

            override fun onSuccess(v: Void?) {
                Log.i(TAG, "SignOut_82: redirect")
                val intent = Intent(this@MainActivity, SigninActivity::class.java)
                // SigninActivity receives true under the "SiginRequest" key.
                intent.putExtra("SiginRequest", true)
                startActivity(intent)
                Toast.makeText(this@MainActivity, " Successfully Logged out", Toast.LENGTH_SHORT).show()
                // Finishing removes this screen from the back stack behind the sign-in screen.
                finish()
            }
        })
    }


    /**
     * Connects DashboardFragment and DashBoardPromoFragement to OnAction whenever they attach,
     * including instances the framework recreates. Other fragment types are not connected.
     */
    override fun onAttachFragment(fragment: Fragment) {
        when (fragment) {

            is DashboardFragment -> {
                fragment.setOnConnection(this)
            }

            is DashBoardPromoFragement -> {
                fragment.setOnConnection(this)
            }

        }

    }


    /**
     * The item list is fixed at construction. Each row reports taps to the InterfaceAction it was
     * given.
     */
    inner class NaviListAdapter(
        var context: Context,
        var menuList: List<NavMenu>,
        var Interface: InterfaceAction
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {


        inner class Item(itemView: View, val Interface: InterfaceAction) :
            RecyclerView.ViewHolder(itemView) {
            val ImageIcon: ImageView =
                itemView.findViewById<ImageView>(R.id.imageView_menu_icon)
            val MenuLabel: TextView = itemView.findViewById<TextView>(R.id.textView_menu_label)
            val Layout: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.menu_root)

            /**
             * The click listener is reset on every bind, so a recycled row reports the menu it
             * currently shows.
             */
            fun bindData(navMenu: NavMenu, context: Context) {
                ImageIcon.setImageDrawable(context.getDrawable(navMenu.icon))
                MenuLabel.text = navMenu.label
                Layout.setOnClickListener {
                    Interface.OnAction(onNavigationMenuClick, navMenu)
                }
            }

        }

        override fun getItemCount(): Int {
            return menuList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return Item(
                LayoutInflater.from(context).inflate(
                    R.layout.item_nav_menu,
                    parent,
                    false
                ), Interface
            )
        }

        /**
         * The cast holds because onCreateViewHolder returns an Item for every view type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Item).bindData(menuList[position], context)
        }

    }

    /**
     * Looks up the dashboard by its tag and hands the response to DataResponse when the fragment
     * is a DashboardFragment. If no fragment has that tag, it adds a new dashboard and calls
     * itself again with the same response.
     */
    private fun FragementTaskIndicator(responce: Pair<Int, Any?>) {
        Log.d(TAG, "FragementTaskIndicator() called with: responce = $responce")
        val fragemnt =
            supportFragmentManager.findFragmentByTag(FragmentUtils.INSTANCE.dashboardFragment.second)
        if (fragemnt != null) {
            when (fragemnt) {
                is DashboardFragment -> {
                    fragemnt.DataResponse(responce)
                }
            }
        } else {
            ApplyFragments(
                DashboardFragment(),
                FragmentUtils.INSTANCE.dashboardFragment.second
            )
            FragementTaskIndicator(responce)
        }

        // Only logs the tag of each attached fragment.
        for (fragment in supportFragmentManager.getFragments()) {
            Log.i(TAG, "FragementTaskSwitcher: " + fragment.tag)
        }
    }

    /**
     * Starts the view model call for one of two MarketTask codes. Any other code starts a job that
     * does nothing.
     */
    private fun TaskRequest(taskRequest: Int): Job {
        return this@MainActivity.lifecycleScope.launch {
            Log.d(TAG, "TaskRequest() called")
            if (taskRequest == MarketTask.loadDashboardPromo.first) {
                viewModel.LoadDashboardData(this@MainActivity)
            } else if (taskRequest == MarketTask.extractDashboardPromo.first) {
                viewModel.ExtraDashboardPromoData(this@MainActivity)
            }

        }
    }

    /**
     * AppInfo.appOnetimeExecuter counts runs. At 0 it does first-run setup and sets it to 1. On
     * later runs it adds 1 and runs CheckRotain checks whose second arguments are 360, 2880 and
     * 4320. The purchase check after the if/else runs on every call.
     */
    private fun OnetimeExecution(): Job {

        return this@MainActivity.lifecycleScope.launch {
            Log.d(TAG, "OnetimeExecution() called")
            val timeUnitUtils = TimeUnitUtils()
                    if (AppInfo.appOnetimeExecuter == 0) {
                        delay(200)
                        // Resources.getSystem() gives the device's full display metrics and system
                        // locale; index 0 is the first locale in the list. isTablet comes from the
                        // app's resources, so its value follows resource qualifiers.
                        val width: Int = Resources.getSystem().displayMetrics.widthPixels
                        val height: Int = Resources.getSystem().displayMetrics.heightPixels
                        val defLangugage = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
                        val deivceType = resources.getBoolean(R.bool.isTablet)

                        val meta = MetaDataUtils(
                            height,
                            width,
                            defLangugage.language,
                            deivceType
                        )
                        // Device metadata is stored as a JSON string in AppInfo.appMetainfo.
                        AppInfo.appMetainfo = Gson().toJson(meta)
                        AppInfo.appOnetimeExecuter = 1
                        WorkSystem(this@MainActivity).CancelReCreate()
                        // The What's New dialog is shown at most once, guarded by
                        // appWhatsNewDialog.
                        if(!AppInfo.appWhatsNewDialog){
                            DialogUtils(supportFragmentManager,this@MainActivity).WhatsnewDialogPopup()
                            AppInfo.appWhatsNewDialog = true
                        }
                    }

                    else
                    {
                        AppInfo.appOnetimeExecuter+=1
                        // When this check's first value is true or a new version was flagged, it
                        // clears the crop folder, sets the analytics user property and fetches
                        // remote config values.
                        if(timeUnitUtils.CheckRotain(TimeUnitUtils.CheckRemoteConfig,60*6).first|| AppInfo.IsNewversionFouns){
                            FilesUtils().ClearCropFolder(this@MainActivity)
                            firebaseanalysisutils.DefineUserProperty()
                            RemoteConfig(this@MainActivity, this@MainActivity).GetValues()
                        }
                        // Opens UpgradeActivity when the check with key -68 and 2880 returns true
                        // and AppInfo.userType equals -567.
                        if(timeUnitUtils.CheckRotain(-68,60*24*2).first as Boolean && AppInfo.userType== -567)
                        {
                            val intent = Intent(this@MainActivity, UpgradeActivity ::class.java)
                            startActivity(intent)

                        }
                        // When this check's first value is true, the view model compares the local
                        // market dataset with the latest one.
                        if(timeUnitUtils.CheckRotain(TimeUnitUtils.ChecklatestMarketDataset,60*24*3).first)
                        {
                            viewModel.CompareDataset(this@MainActivity)
                        }
                    }

            // When first is true, second must be a Long. It is stored as a string in
            // AppInfo.PurchaseCheck, and the purchase view model starts its connection, which
            // onDestroy ends.
            val builds = timeUnitUtils.CheckRotain(-66, 60*6)
            Log.i(TAG, "OnetimeExecution: purchase $builds")
            if (builds.first as Boolean)
            {
                AppInfo.PurchaseCheck = (builds.second as Long).toString()
                purchaseviewModel = ViewModelProvider(this@MainActivity).get(Premiumviewmodel::class.java)
                purchaseviewModel!!.startConnection(this@MainActivity)
            }

        }
    }

    /**
     * An open drawer is closed first. Otherwise two presses within PressBackdelay exit. For
     * example, a press at 10 000 shows the toast. A press at 13 000 exits, since 10 000 + 5000 =
     * 15 000 > 13 000. A press at 16 000 would show the toast again. Because pressedTime starts at
     * 0, the first press always shows the toast.
     */
    override fun onBackPressed() {
        val endDrawer: View? = drawer.findViewById(R.id.nav_view)
        if (if (endDrawer != null) drawer.isDrawerOpen(endDrawer) else false) {
            drawer.closeDrawer(Gravity.END)
        } else {
            if (pressedTime + PressBackdelay > System.currentTimeMillis()) {
                super.onBackPressed()
                finish()
            } else {
                Toast.makeText(
                    this,
                    resources.getString(R.string.press_again_to_exit_label),
                    Toast.LENGTH_SHORT
                ).show()
            }
            pressedTime = System.currentTimeMillis()
        }
    }

    /**
     * Drawer entries come from NaviListAdapter, so this listener consumes menu selections without
     * acting on them.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return true
    }
    /**
     * Ends the purchase connection only if OnetimeExecution created the view model.
     */
    override fun onDestroy() {
        purchaseviewModel?.endConnection()
        super.onDestroy()

    }
    /**
     * The Nav_* values are NavMenu type codes matched in NavigationOption. onNavigationMenuClick
     * is an OnAction code and must differ from the other codes matched there, since the when takes
     * the first match.
     */
    companion object {
        const val Nav_whatisNew = 41
        const val Nav_Tutorial = 40
        const val Nav_rateus = 42
        const val Nav_GetCoins = 43
        const val Nav_Settings = 44
        const val Nav_Market = 45
        const val Nav_SignOut = 46
        /**
         * Matched in onRequestPermissionsResult to recognize the storage request.
         */
        private const val PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 1
        /**
         * Window in milliseconds within which a second back press exits.
         */
        const val PressBackdelay = 5000
        const val onNavigationMenuClick = 3002
        const val TAG = "MainActivity"



    }
}
