/*
 * Shows the purchase-screen features as rows of an icon and a title. The layout is chosen once per
 * created holder: type 1 gives the VIP row, and any other value gives the plain row.
 */
package adapter

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.iab.params.Feature
import hd.filter.camera.R

/**
 * The feature list of a purchase screen: icon and title of each Feature; type 0 is the plans
 * pages' row, type 1 the VIP page's.
 */
class FeatureAdapter(private val features: List<Parcelable>, private val type: Int) :
    RecyclerView.Adapter<FeatureAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iab_feature_icon)
        val title: TextView = view.findViewById(R.id.iab_feature_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context)
            .inflate(if (type == 1) R.layout.iab_item_vip_feature else R.layout.iab_item_feature, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every entry must be a Feature: the list is typed Parcelable, so any other kind fails
        // this cast when its row binds.
        val feature = features[position] as Feature
        holder.icon.setImageResource(feature.iconResId)
        holder.title.text = feature.title
    }

    override fun getItemCount(): Int = features.size
}
