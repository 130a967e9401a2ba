// Stand-in for TakePhoto (com.jph.takephoto): the fragment base class; taking or picking a photo is
// not offered here.
package com.jph.takephoto.app;

import android.support.v4.app.Fragment;

public class TakePhotoFragment extends Fragment {
}
