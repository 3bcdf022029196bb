package com.lorlezo.lib_model.service

/**
 * Retrofit interface of the personal-centre API (PersonalModel declares no calls on it).
 */
interface PersonalService
