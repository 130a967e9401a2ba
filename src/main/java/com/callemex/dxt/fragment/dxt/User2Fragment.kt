/*
 * Puts two child fragments into front and back frames that FlipManage2 flips between. The static
 * showName chooses their places: empty keeps MyDxtFragment in front and StoreCentreFragment
 * behind, and any other value swaps them. onResume rebinds the flip manager and applies that
 * choice again, and upData asks whichever children exist to reload.
 */
package com.callemex.dxt.fragment.dxt

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.callemex.dxt.R
import com.callemex.dxt.fragment.home.StoreCentreFragment
import com.callemex.dxt.utli.FlipManage2
import kotlinx.android.synthetic.main.fragment_user.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class User2Fragment : Fragment() {

    var storeFragment: StoreCentreFragment?=null
    var myDxtFragment: MyDxtFragment?=null
    var option:Int = 0

    companion object {
        /**
         * Held in the companion, so every instance shares one value, read again on each onResume.
         */
        var showName:String = "";
        /**
         * Named showNameValue on the JVM so it does not clash with the setter generated for the
         * showName property.
         */
        @JvmName("showNameValue") fun setShowName(name: String) { showName = name }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user, container, false)
    }

    fun bind(option:Int):Unit{
        this.option = option;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FlipManage2.with().destroyFlipManage()
        FlipManage2.bind(activity, flFront, flBack)
        storeFragment = StoreCentreFragment();
        myDxtFragment = MyDxtFragment();
        childFragmentManager.beginTransaction()
            .replace(R.id.flFront, myDxtFragment!!).commit();
        childFragmentManager.beginTransaction()
            .replace(R.id.flBack, storeFragment!!).commit();
    }

    override fun onResume() {
        super.onResume()
        // Returns when the view does not exist yet, because the frames are looked up from it.
        if(flFront == null) {return;}

        FlipManage2.with().destroyFlipManage()
        FlipManage2.bind(activity, flFront, flBack)

        // A child that must change frames is taken out first: replace cannot move it.
        if (myDxtFragment!!.id != (if (showName == "") R.id.flFront else R.id.flBack)) {
            childFragmentManager.beginTransaction()
                .remove(myDxtFragment!!).remove(storeFragment!!).commit();
            // Runs the removal right away so that both replacements below add the children fresh.
            childFragmentManager.executePendingTransactions();
        }

        if(showName == ""){
            childFragmentManager.beginTransaction()
                .replace(R.id.flFront, myDxtFragment!!).commit();
            childFragmentManager.beginTransaction()
                .replace(R.id.flBack, storeFragment!!).commit();
        }else{
            childFragmentManager.beginTransaction()
                .replace(R.id.flFront, storeFragment!!).commit();
            childFragmentManager.beginTransaction()
                .replace(R.id.flBack, myDxtFragment!!).commit();
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A child is skipped if onViewCreated has not created it yet.
     */
    fun upData(){
        if(myDxtFragment != null){
            myDxtFragment!!.getData();
        }

        if(storeFragment != null){
            storeFragment!!.getData();
        }

    }

}
