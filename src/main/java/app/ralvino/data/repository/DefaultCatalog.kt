/*
 * Holds two fixed in-memory lists, six cities and eight categories, built once on first access to
 * the object; every entry's id starts with "fallback-".
 */
package app.ralvino.data.repository

import app.ralvino.data.model.CategoryDto
import app.ralvino.data.model.CityDto

/**
 * Built-in fallback catalog of cities and top-level categories.
 */
object DefaultCatalog {

    /**
     * Each city takes its id, then its display name, then a lowercase key equal to that name, such
     * as "Guwahati" and "guwahati".
     */
    val cities: List<CityDto> = listOf(
        CityDto("fallback-guwahati", "Guwahati", "guwahati"),
        CityDto("fallback-dibrugarh", "Dibrugarh", "dibrugarh"),
        CityDto("fallback-silchar", "Silchar", "silchar"),
        CityDto("fallback-jorhat", "Jorhat", "jorhat"),
        CityDto("fallback-tezpur", "Tezpur", "tezpur"),
        CityDto("fallback-nagaon", "Nagaon", "nagaon"),
    )

    /**
     * The order differs from the cities: the hyphenated key comes second and the display name
     * third, so new entries must follow this order.
     */
    val categories: List<CategoryDto> = listOf(
        CategoryDto("fallback-cleaning", "cleaning-pest-control", "Cleaning & Pest Control"),
        CategoryDto("fallback-ac", "ac-appliance-repair", "AC & Appliance Repair"),
        CategoryDto("fallback-electrician", "electrician", "Electrician"),
        CategoryDto("fallback-plumber", "plumber", "Plumber"),
        CategoryDto("fallback-carpenter", "carpenter", "Carpenter"),
        CategoryDto("fallback-painting", "painting-waterproofing", "Painting & Waterproofing"),
        CategoryDto("fallback-salon-women", "salon-women", "Salon for Women"),
        CategoryDto("fallback-salon-men", "salon-men", "Salon for Men"),
    )
}
