/*
 * Lets a ViewModelProvider build MainViewModel with the DAO and application handed to this
 * factory; any other requested class is rejected.
 */
package com.brivanor.android.fileshare.activity.main

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brivanor.android.fileshare.database.SpecialShareFileDao

class MainViewModelFactory(
    private val specialShareFileDao: SpecialShareFileDao,
    private val application: Application
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when a supertype such as ViewModel is requested, since a MainViewModel fits
        // it.
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return MainViewModel(specialShareFileDao, application) as T
        }
        // Reached for every class MainViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
