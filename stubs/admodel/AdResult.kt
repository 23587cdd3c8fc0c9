// Stand-in for the in-house promotion SDK's AdResult (admodel): the ad that a request filled.
package admodel

class AdResult(val adUnitId: String)
