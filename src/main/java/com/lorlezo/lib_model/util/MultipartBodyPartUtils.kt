package com.lorlezo.lib_model.util

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.devio.takephoto.model.TImage

import java.io.File

/**
 * Builds the multipart image parts of an upload request.
 */
object MultipartBodyPartUtils {

    /**
     * One part per picked image, named "file" plus its index (file0, file1, ...), carrying the original file.
     */
    @JvmStatic
    fun filesToMultipartBody(images: List<TImage>): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>()
        for ((i, image) in images.withIndex()) {
            val file = File(image.originalPath)
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            parts.add(MultipartBody.Part.createFormData("file$i", file.name, body))
        }
        return parts
    }
}
