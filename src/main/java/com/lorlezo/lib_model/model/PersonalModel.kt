/*
 * Wraps a PersonalService in a private field and declares no methods.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.service.PersonalService

class PersonalModel(private val mService: PersonalService) {

}
