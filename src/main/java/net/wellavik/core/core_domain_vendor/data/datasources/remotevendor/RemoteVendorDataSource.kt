/*
 * Describes the remote calls for vendor data: listing vendors, categories, cities, filters and
 * message groups, searching and updating vendors, and fetching vendor metadata. Ten of the
 * fourteen calls wrap their payload in RemotePojoTrackingResponse, while getVendorCategories,
 * updateVendor, addVendorToSearch and searchVendors return their entities or a Boolean directly.
 * Nullable parameters let callers leave out filters.
 */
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
 * carrying a CustomError.
 */
interface RemoteVendorDataSource {

	/**
	 * Both filters are nullable, so a caller may request vendors without a category, a city, or
	 * either.
	 */
	fun getVendors(categoryId: String?, cityId: String?):
			Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Vendor>>, CustomError>>

	/**
	 * Unlike the list calls, the payload here is a single MessageGroup rather than a list.
	 */
	fun getMessageGroups(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.MessageGroup>, CustomError>>

	/**
	 * Returns a plain list of RemoteVendorCategoryEntity with no RemotePojoTrackingResponse
	 * wrapper, unlike getVendorCategoryGroups below.
	 */
	fun getVendorCategories(): Single<Result<List<RemoteVendorCategoryEntity>, CustomError>>

	fun getVendorCategoryGroups(): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.VendorCategory>>, CustomError>>

	fun getFavouriteGroup(): Single<Result<RemotePojoTrackingResponse<RemoteProviderEntity.FavouriteGroup>, CustomError>>

	/**
	 * vendorId and reducedUrl are required while countryId and cityId may be null; success carries
	 * only a Boolean.
	 */
	fun updateVendor(
		vendorId: String,
		reducedUrl: String,
		countryId: String?,
		cityId: String?
	): Single<Result<Boolean, CustomError>>

	/**
	 * The query map is passed as given, with values of any type; the filtered variant below takes
	 * the same map plus the filter id collections.
	 */
	fun searchVendorMetadata(query: Map<String, Any>):
			Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

	/**
	 * Every filter argument may be null.
	 */
	fun searchVendorMetadataFiltered(
		filterIds: Iterable<Any>?,
		priceGroupIds: Iterable<Any?>?,
		ratingGroupIds: Iterable<Any?>?,
		styleGroupIds: Iterable<Any?>?,
		sortGroupIds: Iterable<Any?>?,
		query: Map<String, Any>
	): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>

	/**
	 * Every selector is a nullable String, including isProFilter and distanceSort, while page is a
	 * required Int.
	 */
	fun getFilterGroups(
		categoryId: String?,
		cityId: String?,
		serviceFilterId: String?,
		isProFilter: String?,
		serviceId: String?,
		distanceSort: String?,
		page: Int

	): Single<Result<RemotePojoTrackingResponse<List<RemoteFilterGroupEntity>>, CustomError>>

	/**
	 * cityId is an Int here, unlike the String city ids taken by getVendors and getFilterGroups.
	 */
	fun getCities(
		cityId: Int?,
		section: String?,
		list: String?
	): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.City>>, CustomError>>

	/**
	 * q may be null.
	 */
	fun getSuggestions(
		q: String?
	): Single<Result<RemotePojoTrackingResponse<List<RemoteProviderEntity.Suggest>>, CustomError>>

	/**
	 * All three arguments are required, and typeOfOperation is passed as a Boolean flag.
	 */
	fun addVendorToSearch(
		vendorId: String,
		categoryId: String,
		typeOfOperation: Boolean
	): Single<Result<RemoteSearchVendorAddedEntity, CustomError>>

	/**
	 * Both arguments are non-null, and the response entity comes without a
	 * RemotePojoTrackingResponse wrapper.
	 */
	fun searchVendors(
		searchText: String,
		categoryId: String
	): Single<Result<RemoteSearchVendorResponseEntity, CustomError>>

	/**
	 * All three parameters are nullable; interestedId is an Int while limitCity and region are
	 * strings.
	 */
	fun getVendorMetadata(
		interestedId: Int?,
		limitCity: String?,
		region: String?
	): Single<Result<RemotePojoTrackingResponse<RemoteVendorMetadataEntity>, CustomError>>


}
