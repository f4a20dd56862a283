/*
 * Shows one image full screen in a zoomable PhotoView. newInstance stores the path under "param1".
 * onViewCreated copies it into imagePath, has Glide load it as a bitmap into sdv_full_image, and
 * wires imb_back to the activity's back handling.
 */
package com.zalnetor.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.zalnetor.R

class FullImageFragment : Fragment() {

    var imagePath = ""



    companion object {
        fun newInstance(image_path: String) =
            FullImageFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", image_path)
                }
            }
    }

    private fun loadImagePath(){
        // Throws if the fragment was built without newInstance, since arguments is then null.
        imagePath = arguments!!.getString("param1")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_full_image, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadImagePath()

        // Requires an attached activity; imagePath must already have been set by loadImagePath
        // above.
        Glide.with(activity!!)
            .asBitmap()
            .load(imagePath)
            .into(view.findViewById(R.id.sdv_full_image) as PhotoView)


        view.findViewById<ImageButton>(R.id.imb_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                activity?.onBackPressed()
            }
        })

    }

}
