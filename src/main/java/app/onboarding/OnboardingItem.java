package app.onboarding;

public class OnboardingItem {
    public String title, description;
    /**
     * The drawable resource id passed to setImageResource when the page is bound.
     */
    public int imageRes;
}
