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
     * One "file[]" part per picked image (the compressed file when there is one).
     */
    @JvmStatic
    fun filesToMultipartBody(images: List<TImage>): List<MultipartBody.Part> {
        val parts = ArrayList<MultipartBody.Part>()
        for (image in images) {
            val path = image.compressPath ?: image.originalPath ?: continue
            val file = File(path)
            val body = RequestBody.create(MediaType.parse("image/*"), file)
            parts.add(MultipartBody.Part.createFormData("file[]", file.name, body))
        }
        return parts
    }
}
