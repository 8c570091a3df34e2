// Drawer menu: an item with entries shows or hides them, any other acts by its type.

onClickOf('menu-card-header', function (header) {
    var number = header.id.replace('card-header-', '');
    var entries = document.getElementById('menu-card-sections-' + number);
    if (entries && entries.children.length > 0) {
        entries.classList.toggle('hidden');
        return;
    }
    var url = header.getAttribute('data-url');
    switch (header.getAttribute('data-type')) {
        case 'home':
            window.menuPageJSInterface.loadHomeAction();
            break;
        case 'rate':
            window.menuPageJSInterface.loadRateAction();
            break;
        case 'share':
            window.menuPageJSInterface.loadShareAction();
            break;
        case 'youtube':
            window.menuPageJSInterface.openYouTube(url);
            break;
        default:
            openShareLink(url);
    }
});

onClickOf('theme-selection', function (entry) {
    window.menuPageJSInterface.loadTheme(entry.getAttribute('data-link'));
});

// Called by the links' own onclick too.
function openShareLink(link) {
    window.menuPageJSInterface.openShareLink(link);
}
