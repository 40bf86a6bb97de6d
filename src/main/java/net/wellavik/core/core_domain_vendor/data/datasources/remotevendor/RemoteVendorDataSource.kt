package net.wellavik.core.core_domain_vendor.data.datasources.remotevendor

import io.reactivex.Single

import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteFilterGroupEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemotePojoTrackingResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteProviderEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorMetadataEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

/**
 * Each call returns a Single that emits a Result, so request errors appear as Failure values
 * carrying a CustomError. Most success payloads are nullable, so a Success with no body must be
 * handled.
 */
interface RemoteVendorDataSource {

	fun getVendors(clientId: String, affi: String):
			Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>?, CustomError>>

	fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>?, CustomError>>

	fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>?, CustomError>>

	fun getVendorCategoryGroups(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>?, CustomError>>

	fun getFavouriteGroup(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>?, CustomError>>

	fun updateVendor(
		token: String,
		providerId: String,
		contactMethod: String,
		action: String
	): Single<Result<Boolean?, CustomError>>

	fun searchVendorMetadata(params: Map<String, Any>):
			Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>?, CustomError>>

	/**
	 * Every filter argument, and the query map, may be null.
	 */
	fun searchVendorMetadataFiltered(
		params: Iterable<Any?>?,
		filters: Iterable<Any?>?,
		stations: Iterable<Any?>?,
		categories: Iterable<Any?>?,
		groups: Iterable<Any?>?,
		query: Map<String, Any?>?
	): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>?, CustomError>>

	fun getFilterGroups(
		params: String?,
		lang: String?,
		token: String,
		clientId: String?,
		categoryId: String?,
		term: String,
		stationId: Int

	): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>?, CustomError>>

	fun getCities(
		stateId: Int?,
		token: String,
		lang: String
	): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>?, CustomError>>

	/**
	 * Three nullable levels: the response, the list and each suggestion may be null.
	 */
	fun getSuggestions(
		suggestsRequest: String
	): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest?>?>?, CustomError>>

	/**
	 * Unlike most calls here, success always carries a non-null entity.
	 */
	fun addVendorToSearch(
		stateId: String,
		vendorId: String,
		isAuthenticate: Boolean
	): Single<Result<RemoteSearchVendorAddedEntity, CustomError>>

	fun searchVendors(
		vendorSearchRequest: String,
		filterList: String
	): Single<Result<RemoteSearchVendorResponseEntity?, CustomError>>

	/**
	 * The tracking wrapper is non-null, but the metadata inside it may be null.
	 */
	fun getVendorMetadata(
		vendorIds: Int?,
		lang: String,
		token: String
	): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity?>, CustomError>>


}
