/*
 * Shows a UserCenterFragment and a StoreCentreFragment as children in the two frames flFront and
 * flBack, which FlipManage is bound to. onViewCreated binds FlipManage, creates both children and
 * puts the user center in the back frame and the store in the front frame. onResume binds
 * FlipManage again and places the children by the shared showName: empty keeps the store in front,
 * and any other value puts the user center in front. onResume dereferences both children with !!,
 * so it relies on onViewCreated having created them first.
 */
package com.callemex.dxt.fragment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.callemex.dxt.R
import com.callemex.dxt.base.BasePhotoFragment
import com.callemex.dxt.fragment.UserCenterFragment
import com.callemex.dxt.utli.FlipManage
import com.callemex.dxt.utli.MainToken

class UserFragment : BasePhotoFragment() {
    var option:Int = 0
    companion object {
         /**
          * Shared by every instance; an empty value means the store child goes in flFront, and any
          * other value swaps the two children.
          */
         var showName :String = ""
         /**
          * The property setter already compiles to setShowName(String) on the JVM, so this
          * function needs a different JVM name to avoid a signature clash.
          */
         @JvmName("showNameValue") fun setShowName(name: String) { showName = name }
    }

    fun bind(show:Int){
        option = show
    }

    var myFragment: UserCenterFragment? = null
    var storeFragment: StoreCentreFragment? = null
    override fun showImg(image: String) {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears any earlier FlipManage binding before binding it to this view's two frames.
        FlipManage.with().destroyFlipManage()
        FlipManage.bind(
            activity,
            view!!.findViewById<View>(R.id.flFront) as FrameLayout,
            view!!.findViewById<View>(R.id.flBack) as FrameLayout
        )
        myFragment = UserCenterFragment()
        storeFragment = StoreCentreFragment()
        myFragment!!.setListener(object : UserCenterFragment.MyClickListener {
            // The chosen enterprise id is stored in MainToken before the store child reloads, so
            // that it is set by the time getData runs.
            override fun onClick(ent_id: String) {
                MainToken.enterprise_id2 = ent_id.toString()
                storeFragment!!.getData()
            }
        })
        // Each placement is a separate transaction, and each commit is queued rather than run
        // immediately.
        var transaction = childFragmentManager.beginTransaction()
        transaction.replace(com.callemex.dxt.R.id.flBack, myFragment!!)
            .commit()
        var transactio1 = childFragmentManager.beginTransaction()
        transactio1.replace(com.callemex.dxt.R.id.flFront, storeFragment!!)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // If the view has no front frame, the method stops before binding or moving any children.
        if (view!!.findViewById<FrameLayout>(R.id.flFront) == null)
            return;
        FlipManage.with().destroyFlipManage()
        FlipManage.bind(
            activity,
            view!!.findViewById<View>(R.id.flFront) as FrameLayout,
            view!!.findViewById<View>(R.id.flBack) as FrameLayout
        )
        // A child that must change frames is taken out first: replace cannot move it.
        if (myFragment!!.id != (if (showName == "") R.id.flBack else R.id.flFront)) {
            childFragmentManager.beginTransaction().remove(storeFragment!!).remove(myFragment!!).commit()
            // Runs the removals now, so they finish before the replace transactions below are
            // queued.
            childFragmentManager.executePendingTransactions()
        }
        // For example, showName "" with the user center in flFront causes both children to be
        // removed above, and this branch then puts the user center back in flBack.
        if(showName == ""){
            var transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.flBack, myFragment!!)
                .commit()
            var transactio1 = childFragmentManager.beginTransaction()
            transactio1.replace(R.id.flFront, storeFragment!!)
                .commit()
        }else{
            var transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.flBack, storeFragment!!)
                .commit()
            var transactio1 = childFragmentManager.beginTransaction()
            transactio1.replace(R.id.flFront, myFragment!!)
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Refreshes each child that exists; a child not yet created by onViewCreated is skipped.
     */
    fun upData1() {
        if (myFragment != null) {
            myFragment!!.getUserInfo()
        }
        if (storeFragment != null) {
            storeFragment!!.getData()
        }
    }
}
