/*
 * Caches the child views of one item view by id and offers chainable setters, so an adapter can
 * bind a row in one expression. The constructor tags the item view with the holder, and getView
 * checks a SparseArray first, falling back to a lookup whose hit it stores. The adapter must call
 * setPosition on each bind, because onClick passes mPosition, the clicked view and the holder to
 * the callback. Each setter skips its work when the view is missing or of the wrong type, and
 * returns this.
 */
package com.callemex.dxt.adapter.myadapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callemex.dxt.R;

/**
 * 公共适配器的viewHolder
 */
public class ViewHolder implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String mTag = getClass().getName();

    /**
     * Maps view id to child view; filled only by findViewById and never cleared, so entries last
     * as long as the holder.
     */
    private SparseArray< View > mSparseArray ;
    private View mConvertView ;
    /**
     * Read by onClick; it keeps the last value set, so a recycled holder reports a stale position
     * unless setPosition is called again.
     */
    private int mPosition ;
    /**
     * May be null, in which case clicks are ignored.
     */
    private IAdapterClickBack mAdapterClickBack ;


    public ViewHolder(IAdapterClickBack adapterClickBack, View convertView){
        this.mSparseArray = new SparseArray<>( ) ;
        mAdapterClickBack = adapterClickBack ;
        mConvertView = convertView ;
        if( null != mConvertView ){
            // Lets the adapter recover this holder from a recycled convertView through getTag;
            // with a null view every lookup logs an error and returns null.
            mConvertView.setTag( this ) ;
        }
    }


    /**
     * 設置adapter
     * @param viewId
     * @param baseAdapter
     * @return
     */
    public ViewHolder setAdapter(int viewId, BaseAdapter baseAdapter){
        // The id must name an AdapterView, because the inferred cast happens at this assignment
        // and any other view type throws ClassCastException.
        AdapterView adapterView = getView( viewId ) ;
        if( null != adapterView ){
            adapterView.setAdapter( baseAdapter );
        }
        return this ;
    }


    public View getConvertView(){
        return mConvertView ;
    }



    public int getPosition(){ return  mPosition ; }
    public void setPosition(int position){ mPosition = position ; }

    // 制定具體view的方法
    private  <T extends View> T findViewById( int viewId ){
        // With no root view nothing is cached, and every later lookup logs this error again.
        if( null == mConvertView ){
            Log.e( mTag , "Error, mConvertView is null !!!" ) ;
            return null ;
        }
        View mView = mConvertView.findViewById( viewId ) ;
        if( null == mView ){
            Log.e( mTag , "Error, viewId is not found !!!" ) ;
            return null ;
        }
        // Only views that were found are cached, so a missing id is searched again on each call.
        mSparseArray.put( viewId , mView ) ;
        return (T)mView ;
    }

    public< T extends View> T getView( int viewId ){

        View view = mSparseArray.get( viewId ) ;
        if( null != view ){
            return (T)view ;
        }
        // A hit is stored in the cache, so the read below returns it, or null when the lookup
        // failed.
        view = findViewById( viewId ) ;
        return (T)mSparseArray.get( viewId ) ;
    }

    /**
     * Here text is a string resource id, not characters; the setText overloads differ in argument
     * order, so callers must match the one they mean.
     */
    public  ViewHolder setText( int text , int viewId ){

        View view = getView( viewId ) ;
        if( null != view && view instanceof TextView){
            ( (TextView)view ).setText( text ) ;
        }
        return this ;
    }

    public ViewHolder setText( int viewId, CharSequence txt ){
        View view = getView( viewId ) ;
        if( null != view && view instanceof TextView){
            ( (TextView)view ).setText( txt ) ;
        }
        return this ;
    }

    //添加中間横線
    public ViewHolder setFlags(int viewId, boolean isCheck) {
        View view = getView( viewId ) ;
        if( null != view && view instanceof TextView){
            // setFlags replaces the whole flag set: true gives strike-through plus anti-aliasing,
            // and false clears every flag, anti-aliasing included.
            if (isCheck) {
                ( (TextView)view ).getPaint().setFlags(  Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG );
            } else {
                ( (TextView)view ).getPaint().setFlags(  0 );
            }
        }
        return this ;
    }

    public ViewHolder setText( CharSequence txt , int viewId ){

        View view = getView( viewId ) ;
        if( null != view && view instanceof TextView){
            ( (TextView)view ).setText( txt ) ;
        }
        return this ;
    }


    public ViewHolder setText( String txt, int viewId  ){

        View view = getView( viewId ) ;
        if( null != view && view instanceof TextView){
            ( (TextView)view ).setText( txt ) ;
        }
        return this ;
    }


    public ViewHolder setBackgroundRes(int type, int src, int viewId  ){

        View view = getView( viewId ) ;
        if( null != view ){
            // Only type 1 uses src, as a color int; any other type paints white and ignores src.
            if (type == 1) {
                view.setBackgroundColor(src);
            } else {
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        return this ;
    }

    /**
     * Shows one of two fixed mipmap images depending on isChecked.
     */
    public ViewHolder setChecked_bg(int viewId , boolean isChecked ){
        ImageView imageView = getView( viewId ) ;
        if( null != imageView ){
            if (isChecked) {
                imageView.setImageResource( R.mipmap.xuanzhong);
            } else {
                imageView.setImageResource( R.mipmap.noxuanzhong);
            }
        }
        return this ;
    }


    public ViewHolder setImageBitmap(Bitmap bitMap, int viewId  ){
        // A null bitmap returns before the lookup, leaving the current image unchanged.
        if( null == bitMap ){
            Log.e( mTag , "Error, bitmap is null !!!" ) ;
            return this ;
        }
        View view = getView( viewId ) ;
        if( null != view && view instanceof ImageView ){
            ((ImageView)view).setImageBitmap( bitMap );
        }
        return this ;
    }

    /**
     * Takes a drawable resource id, unlike setBackgroundRes, which takes a color int.
     */
    public ViewHolder setBackGroundRes(int resId, int viewId  ){
        View view = getView( viewId ) ;
        if( null != view ){
            view.setBackgroundResource(resId);
        }
        return this ;
    }
    public ViewHolder setImageRes(int src,int viewId){
        View view = getView( viewId ) ;
        if( null != view && view instanceof ImageView){
            ((ImageView)view).setImageResource( src );
        }
        return this;
    }
    public ViewHolder setOnclickListener(int viewId){
        View view = getView( viewId ) ;
        if( null != view ){
            // The holder itself becomes the listener, so the click is routed through onClick with
            // the current mPosition.
            view.setOnClickListener( this );
        }
        return this;
    }

    public ViewHolder setOnLongclickListener(int viewId, View.OnLongClickListener listener){
        View view = getView( viewId ) ;
        if( null != view ){
            // The given listener is set directly and does not pass through this holder or the
            // callback.
            view.setOnLongClickListener(listener);
        }
        return this;
    }

    public ViewHolder setVisible(boolean isShow, int viewId) {
        View view = getView( viewId ) ;
        if( null != view ) {
            // INVISIBLE keeps the view's layout space; setIsShow uses GONE, which frees it.
            view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE );
        }
        return this;
    }

    public ViewHolder setIsShow(boolean isShow, int viewId) {
        View view = getView( viewId ) ;
        if( null != view ) {
            view.setVisibility(isShow ? View.VISIBLE : View.GONE );
        }
        return this;
    }


    @Override
    public void onClick(View view) {
        if( null != mAdapterClickBack ){
            mAdapterClickBack.onClickBack( view , mPosition , this );
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if( null != mAdapterClickBack ){
        }
        // Returning false reports the long click as not consumed, so the framework continues its
        // normal handling.
        return false ;
    }
}
