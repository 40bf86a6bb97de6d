/*
 * Chooses the planning tool set, and for some branches a pusher start script and preload image, by
 * walking an ordered ladder of feature flags. Each call to getPlanningEntity reads FeatureFlags at
 * that moment, picks exactly one builder, passes it endpointsConfig.webUrl, and wraps the result
 * in a PlanningEntity together with isPlanningEnabled(). The factory keeps no state besides its
 * two constructor values, so the result follows the flag values at call time. Because branches are
 * checked top to bottom, where a flag sits in the list decides which configuration wins when
 * several are on.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning

import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.ArgentinaPlanningTools
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.BrazilPlanningTools
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.CanadaPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.CatalogLegacyPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.CheckoutFallbackPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.DefaultPlanningTools
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.EmbeddedFormPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.FrancePlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.IndiaPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.ItalyPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.LegacyWebPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.MexicoPlanningTools
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.SpainPlanningCountry
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.SpainPlanningTools
import net.wellavik.launcher.presentation.customviews.tools.planning.countries.UsPlanningTools
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningEntity

class PlanningEntityFactory(
    val endpointsConfig: UrlProvider,
    val flagSystemManager: FeatureFlags
) : PlanningEntityProvider {
    /**
     * True only when isTrackingFallbackEnabled is on and isUnitedKingdom is off. As a result,
     * the United Kingdom branch below always gets false here.
     */
    fun isPlanningEnabled() = flagSystemManager.isTrackingFallbackEnabled && !flagSystemManager.isUnitedKingdom

    /**
     * The four boolean parameters only affect the isUnitedKingdom branch. Every other branch
     * ignores them.
     */
    override fun getPlanningEntity(
        budgetManagerApiEnabled: Boolean,
        newHomepageByRegionsEnabled: Boolean,
        bomCat1ToolsApiEnabled: Boolean,
        bomCat2ToolsApiEnabled: Boolean
    ): PlanningEntity {
        // The first flag that is true wins. If several flags are on, for example both
        // breakerWebFormEnabled and breakerLegacyWebviewEnabled, the earlier branch is used. Reordering the
        // branches therefore changes the result. If no flag is on, the else branch applies.
        return when {
            // breakerLegacyCheckoutEnabled and breakerWebFormEnabled sit above every country
            // check, so they override the country. For example, with isFrance and
            // breakerLegacyCheckoutEnabled both true, CheckoutFallbackPlanningCountry is used.
            flagSystemManager.breakerLegacyCheckoutEnabled -> PlanningEntity(
                CheckoutFallbackPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            flagSystemManager.breakerWebFormEnabled -> PlanningEntity(
                EmbeddedFormPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            // Canada is checked before the remaining two breaker flags, so a Canada configuration
            // ignores breakerLegacyCatalogEnabled and breakerLegacyWebviewEnabled. Like France,
            // India, Italy and the else branch, it also passes a pusher start script and a preload
            // image. The script embeds the same image address as imagePreloadPusher, so the two
            // must be changed together.
            flagSystemManager.isCanada -> PlanningEntity(
                pt = CanadaPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled = isPlanningEnabled(),
                inicialPusherStartCustomScript = "PusherManager.appInitPusher('open', 'https://cdn0.planner-ca.example/usr/2/2/0/9//utmr_172209.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                imagePreloadPusher = "https://cdn0.planner-ca.example/usr/2/2/0/9//utmr_172209.jpg"
            )

            // Reached only when the checkout and web form breakers and isCanada are all false.
            // This breaker and the next one still take priority over France, India, Italy and
            // every later country.
            flagSystemManager.breakerLegacyCatalogEnabled -> PlanningEntity(
                CatalogLegacyPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            flagSystemManager.breakerLegacyWebviewEnabled -> PlanningEntity(
                LegacyWebPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            // France, India and Italy follow the Canada pattern, each with its own matching script
            // and preload image pair.
            flagSystemManager.isFrance -> PlanningEntity(
                pt = FrancePlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled = isPlanningEnabled(),
                inicialPusherStartCustomScript = "PusherManager.appInitPusher('open', 'https://cdn0.planner-fr.example/usr/5/3/3/4//utmr_945334.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                imagePreloadPusher = "https://cdn0.planner-fr.example/usr/5/3/3/4//utmr_945334.jpg"
            )

            flagSystemManager.isIndia -> PlanningEntity(
                pt = IndiaPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled = isPlanningEnabled(),
                inicialPusherStartCustomScript = "PusherManager.appInitPusher('open', 'https://cdn0.planner-in.example/usr/2/5/1/4//utmr_432514.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                imagePreloadPusher = "https://cdn0.planner-in.example/usr/2/5/1/4//utmr_432514.jpg"
            )

            flagSystemManager.isItaly -> PlanningEntity(
                pt = ItalyPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled = isPlanningEnabled(),
                inicialPusherStartCustomScript = "PusherManager.appInitPusher('open', 'https://cdn0.planner-it.example/usr/1/0/0/2//utmr_1001002.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                imagePreloadPusher = "https://cdn0.planner-it.example/usr/1/0/0/2//utmr_1001002.jpg"
            )

            // Mexico, the catalog promo branch, Brazil, the United States, the United Kingdom and
            // Argentina pass only tools and isPlanningEnabled(), leaving out the pusher script and
            // preload image parameters.
            flagSystemManager.isMexico -> PlanningEntity(
                MexicoPlanningTools.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            // This flag selects SpainPlanningTools, a different builder from the
            // SpainPlanningCountry used by the else branch.
            flagSystemManager.isCatalogPromoEnabled -> PlanningEntity(
                SpainPlanningTools.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            flagSystemManager.isBrazil -> PlanningEntity(
                BrazilPlanningTools.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            // United States comes before United Kingdom, so with both flags true UsPlanningTools
            // is returned and the four boolean parameters go unused.
            flagSystemManager.isUnitedStates -> PlanningEntity(
                UsPlanningTools.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            flagSystemManager.isUnitedKingdom -> {
                // This is the only builder that receives the whole endpointsConfig as well as
                // webUrl, plus the four flags passed into getPlanningEntity.
                PlanningEntity(
                    DefaultPlanningTools.buildTools(
                        endpointsConfig,
                        endpointsConfig.webUrl,
                        budgetManagerApiEnabled,
                        newHomepageByRegionsEnabled,
                        bomCat1ToolsApiEnabled,
                        bomCat2ToolsApiEnabled
                    ),
                    isPlanningEnabled()
                )
            }

            // Argentina is reached only when every earlier flag is false. For example, with
            // isBrazil and isArgentina both true, BrazilPlanningTools is returned.
            flagSystemManager.isArgentina -> PlanningEntity(
                ArgentinaPlanningTools.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled()
            )

            else -> PlanningEntity(
                SpainPlanningCountry.buildTools(endpointsConfig.webUrl),
                isPlanningEnabled(),
                inicialPusherStartCustomScript = "PusherManager.appInitPusher('open', 'https://cdn0.planner-es.example/usuarios/fotos/8/4/9/8//utmr_828498.jpg', 0, null);setTimeout(function(){mobile_appusers_openPusherChat(); }, 350);",
                imagePreloadPusher = "https://cdn0.planner-es.example/usuarios/fotos/8/4/9/8//utmr_828498.jpg"
            )
        }
    }
}
