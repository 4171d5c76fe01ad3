/*
 * Builds a RecyclerView list that mixes workouts with marker cards for a promo app, a native ad
 * and creating a custom workout. Workout objects and Int marker constants share one items list.
 * getItemViewType maps each entry to a view type, onCreateViewHolder inflates the matching layout,
 * and only workout rows are bound per position. Workout clicks and most popup menu choices go to
 * the WorkoutMenuListener; delete first removes the row here, and reorder starts an activity
 * directly. The ad holder loads its ad when it is created, and on failure it removes the ad marker
 * and sets adFailed so that later rebuilds leave it out.
 */
package app.workout.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.norvelio.homeworkoutchallenge.R
import com.norvelio.homeworkoutchallenge.activities.ActivityCreateCustomWorkout
import com.norvelio.homeworkoutchallenge.activities.ActivityCustomWorkoutExerciseReorder
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity
import com.norvelio.homeworkoutchallenge.views.PopupAnchorButton
import com.norvelio.homeworkoutchallenge.views.PopupMenuHelper
import com.google.android.gms.ads.AdListener
import com.google.firebase.analytics.FirebaseAnalytics
import app.ads.WorkoutsAdLoader
import app.data.Challenge
import app.data.Workout
import app.theme.DeviceUtils
import app.theme.StoreUtils

class WorkoutListAdapter(private val mContext: Context,
                         list: List<Workout>,
                         private val mListItemMenuListener: WorkoutMenuListener,
                         private val showPromo: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds Workout instances and the Int constants AD_ITEM, PROMO_ITEM and CREATE_CUSTOM_ITEM; an
     * index here is an adapter position.
     */
    private val items: ArrayList<Any> = ArrayList()
    /**
     * Set only by a failed ad load and never reset, so addExtraItems leaves out the ad row for the
     * rest of this adapter's life.
     */
    private var adFailed = false

    init {
        // Builds the first list, extra cards included, from the constructor's workouts.
        setItems(list)
    }

    /**
     * Replaces the whole list and re-adds the extra cards. For example, three workouts with
     * showPromo false give [W0, W1, PROMO, W2, AD, CREATE] (AD while ads may be requested).
     */
    fun setItems(list: List<Workout>) {
        // Clearing first drops the old marker entries too, so a rebuild never holds two promo, ad
        // or create cards.
        items.clear()
        items.addAll(list)
        addExtraItems()
        notifyDataSetChanged()
    }

    /**
     * Order matters: the promo goes in first, so the ad's index counts it, and the create card is
     * appended last so it always ends the list.
     */
    private fun addExtraItems() {
        //Add promo app at third position when showPromo is false (last, with fewer workouts)
        if (!showPromo) {
            // minOf keeps the index in range for short lists. With one workout the promo goes to
            // index 1, and with none it goes to index 0.
            items.add(minOf(2, items.size), PROMO_ITEM)
        }
        //Add the native ad row after the next workout for free users while ads may be requested,
        //until a load has failed: the row's holder asks for its ad only once
        if (!showPromo && !adFailed && DeviceUtils.shouldShowAds(mContext)) {
            // Both extra cards require showPromo to be false, so the promo is already in the list
            // here. With no workouts the list becomes [PROMO, AD, CREATE], since the ad index is
            // minOf(4, 1) = 1.
            items.add(minOf(4, items.size), AD_ITEM)
        }
        //Add card for creating a custom workout at the end
        items.add(CREATE_CUSTOM_ITEM)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Each marker constant doubles as its own view type, so getItemViewType can return the
        // stored Int unchanged.
        return when (viewType) {
            ITEM_VIEW -> WorkoutHolder(inflater.inflate(R.layout.item_workout, parent, false))
            AD_ITEM -> AdsHolder(inflater.inflate(R.layout.ads_container_workout_list, parent, false))
            PROMO_ITEM -> PromoHolder(inflater.inflate(R.layout.item_workout_list_promo_app, parent, false))
            CREATE_CUSTOM_ITEM -> CreateWorkoutHolder(inflater.inflate(R.layout.item_card_custom_workout, parent, false))
            else -> throw NullPointerException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only workout rows need per-position data. The promo, ad and create holders set
        // everything up in init, so a recycled holder keeps what it got when it was created.
        if (holder.itemViewType == ITEM_VIEW) {
            val itemViewHolder = holder as WorkoutHolder
            val item = items[position] as Workout
            itemViewHolder.bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        if (item is Workout) {
            return ITEM_VIEW
        } else if (item is Int) {
            // Any Int other than AD_ITEM or PROMO_ITEM maps to the create card.
            return when (item) {
                AD_ITEM -> {
                    AD_ITEM
                }
                PROMO_ITEM -> {
                    PROMO_ITEM
                }
                else -> {
                    CREATE_CUSTOM_ITEM
                }
            }
        } else {
            // An entry that is neither a Workout nor an Int is rejected here.
            throw IllegalStateException("Unknown viewHolder type")
        }
    }

    /**
     * Callbacks for workout actions. onWorkoutDelete is called only after the row has been removed
     * from the list.
     */
    interface WorkoutMenuListener {
        fun onWorkoutRename(workout: Workout)
        fun onWorkoutClick(workout: Workout)
        fun onWorkoutSettings(workout: Workout)
        fun onWorkoutDelete(workout: Workout)
    }

    companion object {
        /**
         * These values are distinct and serve both as list markers and as view types.
         */
        private const val CREATE_CUSTOM_ITEM = 101
        private const val AD_ITEM = 102
        private const val PROMO_ITEM = 103
        private const val ITEM_VIEW = 100
    }

    /**
     * Listeners are attached once and read the workout from items at click time instead of keeping
     * the one passed to bind, so they follow rows that have moved.
     */
    private inner class WorkoutHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val nameText: TextView = parent.findViewById<View>(R.id.tv_name) as TextView
        private val iconView: AppCompatImageView = parent.findViewById<View>(R.id.iv_icon) as AppCompatImageView
        private val menuButton: PopupAnchorButton = parent.findViewById<View>(R.id.btn_cardMenu) as PopupAnchorButton
        private val workoutCard: CardView = parent.findViewById<View>(R.id.workoutCard) as CardView

        init {
            //Handler for workout click
            workoutCard.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // NO_POSITION means the holder no longer maps to a row, for example while it
                    // is being removed; returning early avoids indexing items with -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val workout = items[adapterPosition] as Workout
                    mListItemMenuListener.onWorkoutClick(workout)
                }
            })
            //Handler for three dots menu button on workout item
            menuButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    val workout = items[adapterPosition] as Workout
                    // Custom workouts get settings, delete, rename and reorder; built-in workouts
                    // only get settings.
                    if (workout.isCustomWorkout) {
                        val popupMenu = PopupMenuHelper(mContext, object : PopupMenuHelper.MenuItemListener {
                            override fun onMenuItemSelected(item: MenuItem): Boolean {
                                return when (item.itemId) {
                                    R.id.workout_settings -> {
                                        // Each menu callback reads adapterPosition again when the
                                        // item is chosen, not when the menu was opened.
                                        val selectedWorkout = items[adapterPosition] as Workout
                                        mListItemMenuListener.onWorkoutSettings(selectedWorkout)
                                        true
                                    }
                                    R.id.workout_delete -> {
                                        val selectedWorkout = items[adapterPosition] as Workout
                                        //check whether any challenge includes the workout
                                        val challenges = Challenge.ChallengeRepository.findChallengesByWorkout(mContext, selectedWorkout.workoutId)
                                        if (challenges == null) {
                                            //Remove from list
                                            items.remove(selectedWorkout)
                                            notifyItemRemoved(adapterPosition)
                                            //Let the listener handle the deletion
                                            mListItemMenuListener.onWorkoutDelete(selectedWorkout)
                                        } else { //show toast that workout cant be deleted, cause exists in challenge
                                            // The row stays in the list, and the listener is not
                                            // called.
                                            Toast.makeText(mContext, R.string.challenge_delete_msg, Toast.LENGTH_SHORT).show()
                                        }
                                        true
                                    }
                                    R.id.workout_rename -> {
                                        val selectedWorkout = items[adapterPosition] as Workout
                                        mListItemMenuListener.onWorkoutRename(selectedWorkout)
                                        true
                                    }
                                    R.id.workout_reorder -> {
                                        val selectedWorkout = items[adapterPosition] as Workout
                                        // Reorder goes around the listener and starts the reorder
                                        // screen itself.
                                        ActivityCustomWorkoutExerciseReorder.start(mContext, selectedWorkout)
                                        true
                                    }
                                    else -> false
                                }
                            }
                        })
                        popupMenu.showMenu(v, R.menu.menu_item_workout_custom)
                    } else {
                        val popupMenu = PopupMenuHelper(mContext, object : PopupMenuHelper.MenuItemListener {
                            override fun onMenuItemSelected(item: MenuItem): Boolean {
                                return when (item.itemId) {
                                    R.id.workout_settings -> {
                                        val selectedWorkout = items[adapterPosition] as Workout
                                        mListItemMenuListener.onWorkoutSettings(selectedWorkout)
                                        true
                                    }
                                    else -> false
                                }
                            }
                        })
                        popupMenu.showMenu(v, R.menu.menu_item_workout)
                    }
                }
            })
        }

        fun bind(workout: Workout) {
            nameText.text = workout.workoutName
            // The font is loaded from assets again on every bind.
            nameText.typeface = Typeface.createFromAsset(mContext.assets, "fonts/Roboto-Medium.ttf")
            // The drawable is looked up by the name stored on the workout, so that name must match
            // a drawable in this app's package.
            iconView.setImageResource(mContext.resources
                    .getIdentifier(workout.resourcesIconName, "drawable", mContext.packageName))
        }

    }

    /**
     * Has no per-row data. A tap opens the store page for the promo app and then logs an analytics
     * event.
     */
    private inner class PromoHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val promoCard: CardView = parent.findViewById<View>(R.id.containerPromoApp) as CardView
        private val promoName: TextView = parent.findViewById(R.id.tvPromoAppName)

        init {
            promoName.typeface = Typeface.createFromAsset(mContext.assets, "fonts/Roboto-Medium.ttf")
            promoCard.setOnClickListener { StoreUtils.openStorePage(mContext, "com.example.promoapp") //Promo app
                FirebaseAnalytics.getInstance(mContext).logEvent("clicked_promo_app_in_workouts", null)
            }
        }

    }

    /**
     * Each AdsHolder starts one ad load into adsCard as soon as it is created; nothing is loaded
     * at bind time.
     */
    private inner class AdsHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val adsCard: CardView = parent.findViewById<View>(R.id.adsContainer) as CardView

        init {
            val adListener: AdListener = object : AdListener() {
                // The marker is looked up by value because its position may have changed since the
                // holder was made. The >= 0 check covers a list that was rebuilt without it.
                override fun onAdFailedToLoad(errorCode: Int) {
                    adFailed = true
                    val position = items.indexOf(AD_ITEM)
                    if (position >= 0) {
                        items.removeAt(position)
                        notifyItemRemoved(position)
                    }
                }
            }
            WorkoutsAdLoader.loadAd(mContext, adsCard, adListener)
        }

    }

    /**
     * The card and its button both lead to openCreateWorkout.
     */
    inner class CreateWorkoutHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        private val createButton: AppCompatButton = parent.findViewById<View>(R.id.btn_createWorkout) as AppCompatButton
        private val customCard: CardView = parent.findViewById<View>(R.id.containerCustomCard) as CardView

        init {
            customCard.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openCreateWorkout()
                }
            })

            createButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openCreateWorkout()
                }
            })
        }

        /**
         * When showPromo is true there is no limit. Otherwise the stored custom workout count
         * decides: 0 opens the create screen, and 1 or more shows the limit toast and opens
         * PremiumActivity.
         */
        private fun openCreateWorkout() {
            if (showPromo) {
                ActivityCreateCustomWorkout.Launcher.start(mContext)
            } else {
                //Check custom workout count. If value >= 1 open premium activity else open ActivityCreateCustomWorkout
                val customWorkoutCount = Workout.WorkoutRepository.getCustomWorkoutCount(mContext)
                if (customWorkoutCount >= 1) {
                    Toast.makeText(mContext, R.string.custom_workout_limit_msg, Toast.LENGTH_SHORT).show()
                    mContext.startActivity(Intent(mContext, PremiumActivity::class.java))
                } else {
                    ActivityCreateCustomWorkout.Launcher.start(mContext)
                }
            }
        }

    }

}
