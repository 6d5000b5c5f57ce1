/*
 * Holds the profile prompt and its completion percentage from the dashboard.
 */
package com.galbetor.app.models.signinsignup

class Profile(val profileMessage: String?, val profileCompletionPercentage: Int)
