/*
 * Names a concrete list type of VehicleSpecification entries and adds no members.
 */
package com.ralvirex.premiumapp3.services.data

import java.util.ArrayList

class VehicleSpecifications : ArrayList<VehicleSpecification>()
